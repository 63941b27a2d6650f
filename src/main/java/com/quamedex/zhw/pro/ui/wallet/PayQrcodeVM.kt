/*
 * Passes the status-request parameter map to api.requestCheckPayStatus and returns its LiveData
 * for the caller to observe.
 */
package com.quamedex.zhw.pro.ui.wallet

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.PayResultStatusVO

class PayQrcodeVM : BaseViewModel() {

    fun requestPayStatus(map: Map<String, String>): LiveData<ApiResponse<PayResultStatusVO>> {
        return api.requestCheckPayStatus(map)
    }

}
