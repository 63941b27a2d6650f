package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.OrderSuccessVO

/** 续租下单 */
suspend fun ReletOrderRequest(
    params: HashMap<String, String>
): ApiResponse<OrderSuccessVO> = (Api.service.requestReletDoOrderSuspend(params))
