/*
 * Passes the app token and system code straight to api.requestIMToken and returns its LiveData for
 * the activity to observe.
 */
package com.quamedex.zhw.pro.ui.web

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.IMTokenVO

class CustomerServiceVM : BaseViewModel() {
    fun requestImToken(token: String, system: String): LiveData<ApiResponse<IMTokenVO>> {
        return api.requestIMToken(appToken = token, system = system)
    }
}
