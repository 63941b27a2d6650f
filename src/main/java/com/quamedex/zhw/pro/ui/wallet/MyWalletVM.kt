/*
 * A ViewModel whose single method passes a parameter map to the api's person-info request and
 * returns its LiveData; the wallet screen reads the balance from that response.
 */
package com.quamedex.zhw.pro.ui.wallet

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.PersonInfoVO

class MyWalletVM : BaseViewModel() {
    fun requestPersonInfo(map: Map<String, String>): LiveData<ApiResponse<PersonInfoVO>> {
        return api.getPersonInfoResult(map)
    }
}
