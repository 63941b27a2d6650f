/*
 * Wraps suspend network calls for view models so that thrown exceptions become fallback values
 * instead of propagating. A response with status -1 forces a logout, but only when the stored
 * login flag is true. suspendSafeCall holds the main logic and safeCall just forwards to it, while
 * the array and string variants only catch failures. The token and loading helpers read stored
 * preferences and post a loading flag on an event bus.
 */
package com.quamedex.zhw.lite.base

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quamedex.zhw.lite.context.ContextProvider
import com.quamedex.zhw.lite.ext.readBoolean
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.receiver.LogoutHandler
import com.quamedex.zhw.lite.ui.main.LoginActivity
import com.google.gson.JsonParseException
import com.jeremyliao.liveeventbus.LiveEventBus

open class BaseViewModel : ViewModel() {
    val loadingStatus: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 安全地调用
     */
    suspend fun <T> suspendSafeCall(call: suspend () -> ApiResponse<T>): ApiResponse<T> {
        return try {
            val apiResponse = call.invoke()
            // Whether or not the logout runs, the original response is still returned to the
            // caller.
            if(apiResponse.status == -1){
                val isLogin = AppUtils.getInstance().readBoolean("user_login_state",false)
                if(isLogin){
                    // LogoutHandler gets the stored user id before clear() runs, and then the
                    // login_state event posts false.
                    LogoutHandler.onLogout(AppUtils.getInstance().get("user_id","") as String)
                    AppUtils.getInstance().clear()
                    LiveEventBus.get<Boolean>("login_state").post(false)
                    val intent = Intent(ContextProvider.mAppContext, LoginActivity::class.java)
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ContextProvider.mAppContext.startActivity(intent)
                }
            }
            apiResponse
        } catch (e: JsonParseException) {
            ApiResponse(null, -99, "服务异常，请稍后再试")
        } catch (e: Throwable) {
            // Any other throwable also maps to status -99 with null data, which isSuccess reports
            // as false.
            ApiResponse(null, -99, "服务异常，请稍后再试")
        }
    }

    suspend fun <T> safeCall(call: suspend () -> ApiResponse<T>): ApiResponse<T> = suspendSafeCall(call)

    /**
     * 协程安全调用数组
     */
    suspend fun <T> suspendSafeCallArray(call: suspend () -> ArrayList<T>): ArrayList<T> {
        return try {
            call.invoke()
        } catch (e: JsonParseException) {
            // On any failure the caller gets a new empty list.
            arrayListOf()
        } catch (e: Throwable) {
            arrayListOf()
        }
    }

    suspend fun suspendSafeCallString(call: suspend () -> String): String {
        return try {
            call.invoke()
        } catch (e: Throwable) {
            "服务异常，请稍后再试"
        }
    }

    val token: String
        /**
         * The JvmName avoids a JVM signature clash between this getter and the protected
         * getToken().
         */
        @JvmName("currentToken") get() = getToken()

    protected fun getToken(): String {
        return AppUtils.getInstance().get("user_token", "") as String
    }

    fun setLoading(loading: Boolean) = postLoading(loading)

    protected fun postLoading(loading: Boolean) {
        // Loading is broadcast on the view_model_loading_event key, not through loadingStatus.
        LiveEventBus.get<Boolean>("view_model_loading_event").post(loading)
    }

}
