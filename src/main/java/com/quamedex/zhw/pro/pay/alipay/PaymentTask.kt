package com.quamedex.zhw.pro.pay.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask

/**
 * Runs an Alipay order string off the main thread and reports the resultStatus on the main thread.
 * Error codes: 1 unreadable result, 2 payment failed, 3 network error.
 */
class PaymentTask(
    private val activity: Activity,
    private val orderInfo: String,
    private val callback: PaymentCallback
) {

    interface PaymentCallback {
        fun onSuccess()
        fun onPending() {}
        fun onCancel()
        fun onError(errorCode: Int)
        fun onComplete() {}
    }

    fun pay() {
        Thread {
            val status = try {
                // payV2 blocks until the payment flow ends, so it must stay off the main thread.
                // Any exception leaves status null, which becomes error 1.
                PayTask(activity).payV2(orderInfo, true)["resultStatus"]
            } catch (e: Exception) {
                null
            }
            activity.runOnUiThread {
                // 8000 and 6004 both go to onPending, which does nothing unless overridden.
                when (status) {
                    "9000" -> callback.onSuccess()
                    "8000", "6004" -> callback.onPending()
                    "6001" -> callback.onCancel()
                    "6002" -> callback.onError(3)
                    null -> callback.onError(1)
                    else -> callback.onError(2)
                }
                // Runs after every branch, errors included.
                callback.onComplete()
            }
        }.start()
    }
}
