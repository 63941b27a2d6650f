/*
 * Sends the wallet check request using the same parameter map that the add-order request sends.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse

/** 钱包校验接口请求，参数与下单相同，取自 [PlaceOrderVM.orderRequestParams]。 */
internal class CheckUserMoneyPoolCall(private val vm: PlaceOrderVM) {
    /**
     * The response body type is Any, so only the wrapper is typed.
     */
    suspend operator fun invoke(): ApiResponse<Any> =
        Api.service.requestCheckUserMoneyPoolSuspend(vm.orderRequestParams())
}
