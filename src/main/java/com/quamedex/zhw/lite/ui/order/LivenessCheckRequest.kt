package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse

/** 检查是否需要活体检测 */
suspend fun LivenessCheckRequest(
    params: HashMap<String, String>
): ApiResponse<Map<String, String>> = (Api.service.isNeedLivenessCheck(params))
