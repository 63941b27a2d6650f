/*
 * Gives view models shared Api handles and a loadingState. suspendSafeCall runs a suspend API call
 * and turns any exception into a response with code -99 after reporting the exception as a
 * statistics event.
 */
package com.quamedex.zhw.pro.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.App
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.Api
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.util.DateUtils

open class BaseViewModel : ViewModel() {
    protected val api: Api = Api.get()
    protected val ioApi = Api.io()
    protected val suspendApi: Api = Api.suspendApi()
    val loadingState = MutableLiveData<Boolean>()

    suspend fun <T> suspendSafeCall(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
        return try {
            block()
        } catch (e: Exception) {
            val time = DateUtils.instance.formatMillis(System.currentTimeMillis(), DateUtils.instance.dateTimeFormat)
            // The event text is the bracketed timestamp followed by "=>" and the message, for
            // example "[time]=>timeout"; a null message leaves just "[time]=>".
            StatService.onEvent(App.instance, StatEventIds.API_ERROR.eventName, "[${time}]" + "=>" + (e.message ?: ""))
            ApiResponse(null, -99, "API服务异常")
        }
    }
}
