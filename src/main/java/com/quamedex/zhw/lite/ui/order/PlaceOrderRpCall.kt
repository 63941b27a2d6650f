/*
 * Holds a caller-built parameter map and sends the order red-packet request with it on each
 * invocation.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.RenterHongBaoVO

/** 下单红包接口请求。 */
internal class PlaceOrderRpCall(private val params: HashMap<String, Any>) {
    suspend operator fun invoke(): ApiResponse<RenterHongBaoVO> = Api.service.requestPlaceOrderRP(params)
}
