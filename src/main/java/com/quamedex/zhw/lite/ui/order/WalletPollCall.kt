/*
 * Builds a fresh CheckUserMoneyPoolCall on every poll, so each request carries the current order
 * parameters.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.ApiResponse

/** 支付轮询时的钱包校验，经 [PlaceOrderVM.suspendSafeCall] 包装 [CheckUserMoneyPoolCall]。 */
internal class WalletPollCall(private val vm: PlaceOrderVM) {
    suspend operator fun invoke(): ApiResponse<Any> =
        vm.suspendSafeCall {
            CheckUserMoneyPoolCall(vm).invoke()
        }
}
