/*
 * A thin ViewModel that forwards the screen's two calls to the inherited api, and each call
 * returns LiveData that the activity observes.
 */
package com.quamedex.zhw.pro.ui.personinfo

import androidx.lifecycle.LiveData

import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse

class BindPhoneVM : BaseViewModel() {
    fun requestBindCode(token :String , value :String , step:Int):LiveData<ApiResponse<String>> = api.getBindCode(token,value,step)
    fun bindPhone2(token: String, phone: String, code: String):LiveData<ApiResponse<String>> = api.bindPhone(token ,phone ,code)
}
