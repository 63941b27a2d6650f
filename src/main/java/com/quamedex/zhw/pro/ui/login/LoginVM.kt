/*
 * Wraps the inherited api client so the login screens can observe network results. Each method
 * hands its parameter map to one api call and returns that call's LiveData unchanged, leaving
 * status handling to the observer.
 */
package com.quamedex.zhw.pro.ui.login

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.PersonInfoVO
import com.quamedex.zhw.pro.vo.UserVO
import java.util.HashMap

class LoginVM : BaseViewModel() {

    /**
     * 发起登录请求
     */
    fun login(map: HashMap<String, Any>): LiveData<ApiResponse<UserVO>> {
        return api.getLoginResult(map)
    }

    /**
     * 发送验证码
     */
    fun requestSmsCode(map: HashMap<String, Any>): LiveData<ApiResponse<UserVO>> {
        return api.getSmsCodeResult(map)
    }

    /**
     * QQ登录
     */
    fun loginWithQq(
        map: HashMap<String, Any>
    ): LiveData<ApiResponse<UserVO>> {
        return api.qqLogin(map)
    }

    /**
     * 微信登录
     */
    fun loginWithWx(
        map: HashMap<String, Any>
    ): LiveData<ApiResponse<UserVO>> {
        return api.wxLogin(map)
    }

    /**
     * 获取个人信息
     */
    fun fetchPersonInfo(map: Map<String, String>): LiveData<ApiResponse<PersonInfoVO>> {
        // Takes a string-only Map, unlike the other methods, which take HashMap<String, Any>.
        return api.getPersonInfoResult(map)
    }
}
