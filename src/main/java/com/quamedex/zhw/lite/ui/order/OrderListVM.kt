package com.quamedex.zhw.lite.ui.order

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.OrderVO

/**
 * A thin pass-through; the returned LiveData delivers one page of orders.
 */
class OrderListVM : BaseViewModel() {

    /** params carry token, page, pageSize, orderStatus (empty for all), keyType and rentWay. */
    fun requestOrderList(params: HashMap<String, String>): LiveData<ApiResponse<List<OrderVO>>> =
        Api.service.requestOrderList(params)
}
