package com.quamedex.zhw.lite.social

import android.app.Activity
import com.quamedex.zhw.lite.constant.LoginWay
import com.quamedex.zhw.lite.vo.ThirdLoginVO
import com.tsy.sdk.social.PlatformType
import com.tsy.sdk.social.SocialApi
import com.tsy.sdk.social.listener.AuthListener

/**
 * QQ and WeChat sign-in through the social SDK. The result goes to the callback set last: QQ
 * gives an access token, WeChat an auth code, which the login call sends to the server.
 */
object SocialLogin {
    /**
     * One callback serves every login. Setting a new one replaces the old, and a result arriving
     * while it is null is dropped.
     */
    private var callback: SocialLoginCallback? = null

    interface SocialLoginCallback {
        fun onSuccess(loginWay: LoginWay, result: ThirdLoginVO)
        fun onCancel(loginWay: LoginWay)
        fun onFailure(loginWay: LoginWay)
    }

    fun setCallback(callback: SocialLoginCallback?) {
        this.callback = callback
    }

    fun login(activity: Activity, loginWay: LoginWay) {
        // Any way other than QQLOGIN signs in through WeChat.
        val platform = if (loginWay == LoginWay.QQLOGIN) PlatformType.QQ else PlatformType.WEIXIN
        SocialApi.get(activity).doOauthVerify(activity, platform, object : AuthListener {
            override fun onComplete(platformType: PlatformType, map: Map<String, String>) {
                // Each platform fills only one of the two keys; the other one is null.
                callback?.onSuccess(loginWay, ThirdLoginVO(access_token = map["access_token"], code = map["code"]))
            }

            override fun onError(platformType: PlatformType, errMsg: String) {
                callback?.onFailure(loginWay)
            }

            override fun onCancel(platformType: PlatformType) {
                callback?.onCancel(loginWay)
            }
        })
    }
}
