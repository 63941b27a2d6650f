/*
 * Passes each parameter map unchanged to the matching api() call and returns that call's LiveData
 * of ApiResponse<String>; requestCode serves both code types, which the map's type entry tells
 * apart.
 */
package com.quamedex.zhw.pro.ui.personinfo

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse

class ModifyPhoneVM:BaseViewModel() {

    fun requestCode(map:HashMap<String,Any>):LiveData<ApiResponse<String>>{
        return api().getCode(map)
    }

    fun modifyPhone2(map:HashMap<String,Any>):LiveData<ApiResponse<String>>{
        return api().modifyPhone(map)
    }

    fun bindNewPhone2(map:HashMap<String,Any>):LiveData<ApiResponse<String>>{
        return api().bindNewPhone(map)
    }

}
