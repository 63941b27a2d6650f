/*
 * Each result handler passes the operation name, sequence, error code and the affected value to
 * one shared log method. That method picks info or warning level by the error code.
 */
package com.quamedex.zhw.lite.receiver

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushMessage

/**
 * Receives the results of the push service's alias, tag and mobile-number operations (error code
 * 0 is success) and logs them.
 */
class PushResultDispatcher {

    fun handleAliasResult(context: Context, message: JPushMessage) =
        log("alias", message.sequence, message.errorCode, message.alias)

    fun handleCheckTagResult(context: Context, message: JPushMessage) =
        log("check tag", message.sequence, message.errorCode, message.tags)

    fun handleTagResult(context: Context, message: JPushMessage) =
        log("tag", message.sequence, message.errorCode, message.tags)

    fun handleMobileNumberResult(context: Context, message: JPushMessage) =
        log("mobile number", message.sequence, message.errorCode, message.mobileNumber)

    /**
     * For example, alias sequence 1 with code 0 logs "alias operation 1 succeeded: <alias>"; any
     * other code logs a warning that includes the code.
     */
    private fun log(operation: String, sequence: Int, errorCode: Int, value: Any?) {
        if (errorCode == 0) {
            Log.i(TAG, "$operation operation $sequence succeeded: $value")
        } else {
            Log.w(TAG, "$operation operation $sequence failed with code $errorCode: $value")
        }
    }

    /**
     * get returns the single instance made when Holder is first loaded; despite the nullable type
     * it is never null here.
     */
    object Holder {
        private val instance = PushResultDispatcher()

        @JvmStatic
        fun get(): PushResultDispatcher? = instance
    }

    private companion object {
        const val TAG = "PushResultDispatcher"
    }
}
