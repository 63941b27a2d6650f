/*
 * Gives the settings screen two server calls: an update check run as a suspend call through the
 * base class's apiCall wrapper, and a quick-pay toggle returned as LiveData.
 */
package com.quamedex.zhw.pro.ui.main

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.AppVersionVO
import com.quamedex.zhw.pro.vo.TokenVO

class SettingVM : BaseViewModel() {

    suspend fun suspendCheckUpdate(versioncode: String, device: String): ApiResponse<AppVersionVO> {
        return apiCall { api.suspendCheckUpdate(versioncode, device) }
    }

    fun quickPaySwitch2(token: String, payPass: Int, password: String): LiveData<ApiResponse<TokenVO>> =
        apiService.quickPaySwitch(token, payPass, password)

}
