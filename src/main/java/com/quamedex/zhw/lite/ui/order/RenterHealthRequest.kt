package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse

/** 账号健康检测 */
suspend fun RenterHealthRequest(
    params: HashMap<String, String>
): ApiResponse<Any> = (Api.service.requestRenterAccountHealthSuspend(params))
