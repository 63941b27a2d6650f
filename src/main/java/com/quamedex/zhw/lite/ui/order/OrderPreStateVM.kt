package com.quamedex.zhw.lite.ui.order

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import kotlinx.coroutines.launch

/**
 * Opens an order from the list: while the account owner is still preparing the account
 * (helper_status 1, with time left) the preparing page, else the order detail.
 */
class OrderPreStateVM : BaseViewModel() {

    @JvmOverloads
    fun checkPreState(context: Context, orderId: String, unlockCode: String, skipOrderSuccessFlag: Boolean = false) {
        viewModelScope.launch {
            postLoading(true)
            val state = suspendSafeCall { Api.service.suspendOrderStatusHelper(getToken(), orderId, 1) }
            postLoading(false)
            val vo = state.data
            // A failed call, another helper status, or less than one second left opens the order
            // detail. Example: 45300 ms left gives normalWaitTime 45 seconds, rounded down.
            val intent = if (state.isSuccess && vo?.helperStatus == 1 && (vo.helperPreWaitMS ?: 0) >= 1000) {
                Intent(context, OrderSuccessPreActivity::class.java)
                    .putExtra("unlockCode", unlockCode)
                    .putExtra("normalWaitTime", (vo.helperPreWaitMS ?: 0) / 1000)
                    .putExtra("skipOrderSuccessFlag", skipOrderSuccessFlag)
            } else {
                Intent(context, OrderDetailActivity::class.java)
            }
            // Both pages get the orderId.
            context.startActivity(intent.putExtra("orderId", orderId))
        }
    }
}
