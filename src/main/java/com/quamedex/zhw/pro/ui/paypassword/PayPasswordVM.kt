/*
 * Thin view model for the pay-password screens: each method hands the caller's map to api
 * unchanged and returns its LiveData, keeping no state of its own.
 */
package com.quamedex.zhw.pro.ui.paypassword

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.TokenVO

class PayPasswordVM : BaseViewModel() {

    /**
     * 设置支付密码
     */
    fun setPayPassword2(map: HashMap<String, Any>): LiveData<ApiResponse<TokenVO>> {
        return api.setPayPassword(map)
    }


    /**
     * 修改支付密码
     */
    fun modifyPayPassword2(map: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        return api.modifyPayPassword(map)
    }


    /**
     * 忘记支付密码
     */
    fun forgetPayPassword2(map: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        return api.forgetPayPassword(map)
    }


    /**
     * Forwards to api.getPayCode; its response is a String like modify and forget, whereas set
     * returns a TokenVO.
     */
    fun fetchPayCode(map: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        return api.getPayCode(map)
    }
}
