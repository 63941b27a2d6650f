/*
 * Wraps the pay-password calls: asking for a code, then modifying, recovering or setting the
 * password, each forwarding the caller's map unchanged to api(). Only setPayPassword2 returns a
 * TokenVO payload; the other three return String data.
 */
package com.quamedex.zhw.pro.ui.personinfo

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.TokenVO

class PayPasswordVM:BaseViewModel() {

    fun requestPayCode(map:HashMap<String,Any>):LiveData<ApiResponse<String>>{
        return api().getPayCode(map)
    }
    fun modifyPayPassword2(map:HashMap<String,Any>):LiveData<ApiResponse<String>>{
        return api().modifyPayPassword(map)
    }

    fun forgetPayPassword2(map:HashMap<String,Any>):LiveData<ApiResponse<String>>{
        return api().forgetPayPassword(map)
    }

    fun setPayPassword2(map:HashMap<String,Any>):LiveData<ApiResponse<TokenVO>>{
        return api().setPayPassword(map)
    }

}
