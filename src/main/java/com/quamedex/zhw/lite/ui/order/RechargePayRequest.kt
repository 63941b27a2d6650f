package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.RerchargePayVO

/** 支付请求 */
suspend fun RechargePayRequest(
    params: HashMap<String, String>
): ApiResponse<RerchargePayVO> = (Api.service.requestRechargePaySuspend(params))
