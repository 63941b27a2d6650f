package com.quamedex.zhw.lite.ui.wallet

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.MyMoneyDetailVO

/**
 * 资金明细VM
 */
class MyMoneyDetailVM : BaseViewModel() {

    /**
     * One page of money records, newest first. Type 0 lists every record, 1 only withdrawals.
     */
    fun fetchMoneyDetail(token: String, pageSize: Int, page: Int, type: Int): LiveData<ApiResponse<List<MyMoneyDetailVO>>> =
        Api.service.requestMoneyDetail(token, page, pageSize, type)
}
