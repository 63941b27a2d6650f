/*
 * Each method passes the caller's parameter map directly to one api call and returns that call's
 * LiveData unchanged, adding no checks or state of its own.
 */
package com.quamedex.zhw.pro.ui.modifyphone

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse

class ModifyPhoneVM : BaseViewModel() {


    fun bindNewPhone2(map: HashMap<String, Any>): LiveData<ApiResponse<String>> =
        api.bindNewPhone(map)


    //根据手机号发送验证码
    fun sendVerifyCode(map: HashMap<String, Any>): LiveData<ApiResponse<String>> =
        api.getCode(map)

    //确认修改手机号
    fun modifyPhone2(map: HashMap<String, Any>): LiveData<ApiResponse<String>> =
        api.modifyPhone(map)



}
