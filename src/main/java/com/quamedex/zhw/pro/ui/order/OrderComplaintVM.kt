/*
 * Passes the complaint-list query parameters straight to api.getOrderComplaintList and returns its
 * LiveData for the complaint list screen to observe.
 */
package com.quamedex.zhw.pro.ui.order

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.OrderComplaintVO

class OrderComplaintVM : BaseViewModel() {

    fun loadComplaintList(params: HashMap<String, String>): LiveData<ApiResponse<List<OrderComplaintVO>>> =
        api.getOrderComplaintList(params)

}
