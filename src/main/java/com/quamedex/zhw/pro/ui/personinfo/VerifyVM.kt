/*
 * Passes each request from VerifyActivity straight to the repository. It returns that call's
 * LiveData unchanged, which the activity observes for the ApiResponse status and data.
 */
package com.quamedex.zhw.pro.ui.personinfo

import androidx.lifecycle.LiveData

import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.AntiIndulgeBean
import com.quamedex.zhw.pro.vo.VerifyGuideVO

class VerifyVM : BaseViewModel() {

    /**
     * 提交认证
     */
    fun submitVerify(params: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        // The map is forwarded as built by the caller, keys and values unchanged.
        return repository().getVerifyResult(params)
    }

    /**
     * 检测待认证用户信息
     */
    fun checkAntiIndulge(params: HashMap<String, String>): LiveData<ApiResponse<AntiIndulgeBean>> {
        return repository().requestCheckUserFactName(params)
    }

    /**
     * 获取用户认证指引
     */
    fun fetchVerifyGuide(token: String): LiveData<ApiResponse<VerifyGuideVO>> {
        return repository().verifyGuide(token)
    }

}
