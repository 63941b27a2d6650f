/*
 * A thin ViewModel that passes wallet list requests to the api inherited from BaseViewModel and
 * returns its LiveData directly. The money-detail list takes a ready-made parameter map, and the
 * refund list takes the token, page and page size.
 */
package com.quamedex.zhw.pro.ui.wallet

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.net.PageVO
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.MyMoneyDetailVO
import com.quamedex.zhw.pro.vo.MyRefundDetailVO

class MyMoneyDetailVM : BaseViewModel() {

    fun requestMyMoneyDetailList2(map: Map<String, String>): LiveData<ApiResponse<List<MyMoneyDetailVO>>> {
        return api.requestMyMoneyDetailList(map)
    }

    fun getRefundList(token: String, page: Int, pageSize: Int): LiveData<ApiResponse<PageVO<MyRefundDetailVO>>> =
        api.requestRefundList(token, page, pageSize)
}
