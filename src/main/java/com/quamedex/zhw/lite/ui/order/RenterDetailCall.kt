/*
 * Sends the renter detail request directly; RechargeRenterDetailCall wraps it in suspendSafeCall.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.RenterDetailVO

internal class RenterDetailCall(private val params: HashMap<String, String>) {
    suspend operator fun invoke(): ApiResponse<RenterDetailVO> =
        Api.service.requestRenterDetailSuspend(params)
}
