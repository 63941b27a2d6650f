/*
 * Turns loading on, saves the password, submits the order, then clears loading.
 */
package com.quamedex.zhw.lite.ui.order

/** 输入密码后提交订单 */
suspend fun Step4PayClickTask(
    vm: PlaceOrderVM,
    pwd: String,
    activity: PlaceOrderDialogActivity
) {
    vm.setLoading(true)
    vm.setPassword(pwd)
    vm.submitOrder(activity)
    vm.setLoading(false)
}
