/*
 * Turns loading on, suspends through the account health check, then turns loading off.
 */
package com.quamedex.zhw.lite.ui.order

/** 显示加载状态，继续执行账号健康检查之后的流程，完成后关闭加载状态 */
suspend fun AccountHealthCheckFlow(
    vm: PlaceOrderVM,
    activity: PlaceOrderDialogActivity
) {
    vm.setLoading(true)
    vm.runAccountHealthCheck(activity)
    vm.setLoading(false)
}
