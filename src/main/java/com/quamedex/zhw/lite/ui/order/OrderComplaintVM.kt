/*
 * A view model that only passes the complaint-list request to the API service and returns its
 * LiveData; it holds no state of its own.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.OrderComplaintVO

class OrderComplaintVM : BaseViewModel() {

    /** params carry token, orderId, page and pageSize. */
    fun loadComplaintList(params: HashMap<String, String>): LiveData<ApiResponse<List<OrderComplaintVO>>> =
        Api.service.getOrderComplaintList(params)
}
