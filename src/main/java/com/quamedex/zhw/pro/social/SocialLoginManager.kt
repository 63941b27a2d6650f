/*
 * Starts WeChat or QQ login through the social login library and hands the outcome to one
 * registered listener. Each login checks that the provider's app is installed, then calls
 * LoginManager.login with a numeric target and a state callback. In that callback, states 2, 3 and
 * 4 go to the listener as success, failure and cancel, while 0, 5 and 6 are only logged. Both
 * provider branches share this mapping. getInstance gives the one shared manager, and its listener
 * stays until replaced.
 */
package com.quamedex.zhw.pro.social

import android.app.Activity
import android.content.Context
import android.util.Log
import com.quamedex.zhw.pro.login.LoginWay
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.hjq.toast.ToastUtils
import com.telvarix.social.core.listener.OnLoginStateListener
import com.telvarix.social.core.manager.LoginManager
import com.telvarix.social.core.model.LoginResult

class SocialLoginManager {
    /**
     * Receives the final outcome of a login together with the LoginWay that was requested, so one
     * listener can serve both providers.
     */
    interface LoginListener {
        /**
         * 回调处理
         * loginWay：登录方式
         */
        fun onLoginFailed(loginWay: LoginWay, loginResult: LoginResult)
        fun onLoginSucceeded(loginWay: LoginWay, loginResult: LoginResult)
        fun onLoginCancelled(loginWay: LoginWay, loginResult: LoginResult)
    }

    /**
     * Only one listener is held. A later setListener call replaces the earlier one, and results
     * that arrive before any call are dropped.
     */
    private var listener: LoginListener? = null
    fun setListener(l: LoginListener) {
        listener = l
    }

    fun login(context: Context, loginWay: LoginWay) {
        try {
            when (loginWay) {
                LoginWay.WXLOGIN -> {
                    // Checks for the WeChat package before calling the library, so a missing app
                    // shows a toast instead of starting a login attempt.
                    if (AppVersionUtil.isAppInstalled(context, "com.tencent.mm")) {
                        // 201: WeChat login target
                        LoginManager.login(201, object : OnLoginStateListener {
                            override fun onState(activity: Activity?, result: LoginResult?) {
                                // A null result gives a null state, which matches no branch, so
                                // nothing happens.
                                when (result?.state) {
                                    0 -> {//登录开始
                                        Log.e("fhk_add", "登录开始")
                                    }

                                    6 -> {//透明Activity弹出
                                        Log.e("fhk_add", "透明Activity开启")
                                    }

                                    5 -> {//登录完成
                                        Log.e("fhk_add", "登录完成")
                                    }

                                    2 -> {//登录成功
                                        listener?.onLoginSucceeded(loginWay, result)
                                        Log.e("fhk_add", "登录成功")
                                    }

                                    3 -> {//登录失败
                                        listener?.onLoginFailed(loginWay, result)
                                        Log.e("fhk_add", "登录失败")
                                    }

                                    4 -> {//登录取消
                                        listener?.onLoginCancelled(loginWay, result)
                                        Log.e("fhk_add", "登录取消")

                                    }
                                }
                            }
                        })
                    } else ToastUtils.show("未检测到微信，请确认是否已安装")
                }

                else -> {
                    // Any LoginWay other than WXLOGIN reaches this branch, so QQLOGIN, QUICKLOGIN
                    // and CODELOGIN all open QQ login. The listener still receives the LoginWay as
                    // requested.
                    if (AppVersionUtil.isAppInstalled(context, "com.tencent.mobileqq")) {
                        // 200: QQ login target
                        LoginManager.login(200, object : OnLoginStateListener {
                            override fun onState(activity: Activity?, result: LoginResult?) {
                                when (result?.state) {
                                    0 -> {//登录开始
                                        Log.e("fhk_add", "登录开始")
                                    }

                                    6 -> {//透明Activity弹出
                                        Log.e("fhk_add", "透明Activity开启")
                                    }

                                    5 -> {//登录完成
                                        Log.e("fhk_add", "登录完成")
                                    }

                                    2 -> {//登录成功
                                        listener?.onLoginSucceeded(loginWay, result)
                                        Log.e("fhk_add", "登录成功")
                                    }

                                    3 -> {//登录失败
                                        listener?.onLoginFailed(loginWay, result)
                                        Log.e("fhk_add", "登录失败")
                                    }

                                    4 -> {//登录取消
                                        listener?.onLoginCancelled(loginWay, result)
                                        Log.e("fhk_add", "登录取消")
                                    }
                                }
                            }
                        })
                    }
                    else ToastUtils.show("未检测到QQ，请确认是否已安装")
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while starting login are printed and swallowed, so the caller gets
            // no listener call and no error.
            e.printStackTrace()
        }
    }

    /**
     * 清除所有
     */
    fun clearAllTokens(context: Context) {
        LoginManager.clearAllToken(context)
    }

    companion object {
        private var instance: SocialLoginManager? = null
            set(value) {
                field = value
            }

        /**
         * Creates the shared instance on the first call. The second null check inside the lock
         * stops two threads that both saw null from each creating an instance.
         */
        fun getInstance(): SocialLoginManager {
            if (instance == null) {
                synchronized(SocialLoginManager::class.java) {
                    if (instance == null) {
                        instance = SocialLoginManager()

                    }
                }
            }
            return instance!!
        }
    }
}
