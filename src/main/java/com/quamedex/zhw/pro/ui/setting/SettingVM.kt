package com.quamedex.zhw.pro.ui.setting

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.AppVersionVO
import com.quamedex.zhw.pro.vo.TokenVO

/**
 * Holds the update check and the quick pay switch request for the settings screen.
 */
class SettingVM : BaseViewModel() {

    /**
     * Must be called from a coroutine; the call goes through suspendSafeCall instead of returning
     * LiveData.
     */
    suspend fun suspendCheckUpdate(versioncode: String, device: String): ApiResponse<AppVersionVO> =
        suspendSafeCall { suspendApi.suspendcheckUpdate(versioncode, device) }

    fun quickPay(map: HashMap<String, Any>): LiveData<ApiResponse<TokenVO>> = api.quickPaySwitch(map)
}
