/*
 * Runs the Alipay SDK's blocking payV2 call on the IO dispatcher and returns its result map.
 */
package com.quamedex.zhw.lite.ui.order

import com.alipay.sdk.app.PayTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在协程中执行支付宝支付，返回结果 Map */
suspend fun AliPayNativeTask(
    activity: PlaceOrderDialogActivity,
    data: String
): Map<String, String> = withContext(Dispatchers.IO) {
    PayTask(activity).payV2(data, true)
}
