package com.quamedex.zhw.lite.ui.main

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.jpush.android.api.JPushInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.constant.LoginWay
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.receiver.LogoutHandler
import com.quamedex.zhw.lite.util.CryptoUtil
import com.quamedex.zhw.lite.util.PriceSplitter
import com.quamedex.zhw.lite.util.TimeUtils
import com.quamedex.zhw.lite.vo.FaceVerifyVO
import com.quamedex.zhw.lite.vo.UserVO
import com.quamedex.zhw.lite.vo.PersonInfoVOKt.savePersonInfo
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Login: sends the SMS code, signs in by code, QQ or WeChat, and once the server's extra steps
 * (bind a phone, liveness check) are through, stores the user and closes the login page.
 */
class LoginVM : BaseViewModel() {
    private var pageSource: String = ""
    private var smsCodeSent = MutableLiveData<Boolean>()
    private val loginSucceeded = MutableLiveData<Boolean>()
    private val bindPhone = MutableLiveData<Int>()
    private val faceVerify = MutableLiveData<FaceVerifyVO>()
    private val resendReset = MutableLiveData<Boolean>()
    private var loginResponse: ApiResponse<UserVO>? = null

    fun setPageSource(source: String?) {
        pageSource = source.orEmpty()
    }

    /** A new event for each send, so an earlier send is not delivered again to a new observer. */
    fun smsCodeSentEvent(): LiveData<Boolean> {
        smsCodeSent = MutableLiveData()
        return smsCodeSent
    }

    fun loginSucceededEvent(): LiveData<Boolean> = loginSucceeded

    /** 1: the phone must be bound, 2: binding is offered. */
    fun bindPhoneEvent(): LiveData<Int> = bindPhone

    fun faceVerifyEvent(): LiveData<FaceVerifyVO> = faceVerify

    fun resendResetEvent(): LiveData<Boolean> = resendReset

    fun getLoginResponse(): ApiResponse<UserVO>? = loginResponse

    /** The code request carries {phone, timestamp} RC4-encrypted with the SMS key. */
    fun sendSmsCode(phone: String) {
        if (!PriceSplitter.isPhoneNumber(phone)) {
            AppUtils.showToast("请输入正确的手机号")
            return
        }
        val json = JSONObject()
        json.put("phone", phone)
        json.put("timestamp", TimeUtils.getTimestamp())
        val params = HashMap<String, Any>()
        params["value"] = CryptoUtil.encryRC4String(json.toString(), "YOUR_SMS_KEY")
        params["system"] = 1
        val sent = smsCodeSent
        viewModelScope.launch {
            postLoading(true)
            val result = suspendSafeCall { Api.service.getSmsCode(params) }
            postLoading(false)
            if (result.isSuccess) {
                sent.value = true
            } else {
                AppUtils.showToast(result.message)
                resendReset.value = true
            }
        }
    }

    /**
     * Status 400 (the account is banned) still signs in; the main screen then shows the ban.
     */
    fun login(activity: Activity, loginWay: LoginWay, params: HashMap<String, Any>) {
        viewModelScope.launch {
            postLoading(true)
            val result = suspendSafeCall {
                when (loginWay) {
                    LoginWay.CODELOGIN -> Api.service.login(params)
                    LoginWay.QQLOGIN -> Api.service.qqLogin(params)
                    LoginWay.WXLOGIN -> Api.service.wxLogin(params)
                }
            }
            postLoading(false)
            val data = result.data
            if ((result.isSuccess || result.status == 400) && data != null) {
                loginResponse = result
                when {
                    data.bind_phone == 1 || data.bind_phone == 2 -> bindPhone.value = data.bind_phone
                    data.face_verify != null -> faceVerify.value = data.face_verify
                    else -> loginSucceeded.value = true
                }
            } else {
                AppUtils.showToast(result.message)
                resendReset.value = true
            }
        }
    }

    /** Stores the signed-in user and their person info, tells every page, and closes [activity]. */
    fun handleLoginResult(activity: Activity, response: ApiResponse<UserVO>) {
        val user = response.data ?: return
        val store = AppUtils.getUserStore()
        store.put("user_login_state", true)
        store.put("user_id", user.id.orEmpty())
        store.put("user_name", user.userid.orEmpty())
        store.put("user_token", user.token.orEmpty())
        store.put("user_killed", response.status == 400)
        JPushInterface.setAlias(activity.applicationContext, LogoutHandler.ALIAS_SEQUENCE, user.id.orEmpty())
        EventTracker.trackEvent("login_success", pageSource)
        viewModelScope.launch {
            val info = suspendSafeCall { Api.service.requestPersonInfo(user.token.orEmpty()) }
            info.data?.let { savePersonInfo(it) }
            postLoading(false)
            LiveEventBus.get<Boolean>("login_state").post(true)
            AppUtils.showToast("登录成功")
            activity.finish()
        }
    }
}
