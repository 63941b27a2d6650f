/*
 * Wraps the add-order network request as a callable object tied to one PlaceOrderVM.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.OrderSuccessVO

/** 下单接口请求，参数取自 [PlaceOrderVM.orderRequestParams]。 */
internal class AddOrderCall(private val vm: PlaceOrderVM) {
    /**
     * Order parameters are read from the view model on every invocation, not cached.
     */
    suspend operator fun invoke(): ApiResponse<OrderSuccessVO> =
        Api.service.requestAddOrderSuspend(vm.orderRequestParams())
}
