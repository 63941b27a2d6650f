/*
 * Forwards the real-name verification requests of Api.getService() to the screen. Three of the
 * calls return the service's LiveData directly, so their responses arrive only through that
 * LiveData.
 */
package com.quamedex.zhw.lite.ui.personinfo

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.AntiIndulgeVO
import com.quamedex.zhw.lite.vo.RNFaceSwitchVO
import com.quamedex.zhw.lite.vo.RealNameVerifyGuideVO

class RealNameVerifyVM : BaseViewModel() {

    /**
     * This is the only suspending call. It is also the only one that goes through suspendSafeCall
     * instead of returning LiveData.
     */
    suspend fun getVerifyStatus(params: HashMap<String, String>): ApiResponse<AntiIndulgeVO> {
        return suspendSafeCall { Api.getService().requestCheckUserFactName(params) }
    }

    fun getFaceSwitch(token: String): LiveData<ApiResponse<RNFaceSwitchVO>> {
        return Api.getService().requestRNFaceSwitch(token)
    }

    fun getRealNameTip(token: String): LiveData<ApiResponse<RealNameVerifyGuideVO>> {
        return Api.getService().requestRealNameTip(token)
    }

    fun submitVerifyResult(params: HashMap<String, Any?>): LiveData<ApiResponse<Any>> {
        return Api.getService().requestVerifyResult(params)
    }
}
