package com.quamedex.zhw.pro.ui.wallet

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.MyMoneyDetailVO

class MyMoneyDetailVM : BaseViewModel() {

    /**
     * Returns the API LiveData directly; each call issues a new request with the given token, page
     * and pageSize.
     */
    fun requestMyMoneyDetailList2(map: Map<String, String>): LiveData<ApiResponse<List<MyMoneyDetailVO>>> {
        return api.requestMyMoneyDetailList(map)
    }
}
