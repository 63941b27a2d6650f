/*
 * View model behind the order-helper features. It sends a cancel request, builds the signed JSON
 * message for the helper over the socket, and fetches the helper status into a LiveData.
 * getOrderHzHelp toggles loading around the call and publishes only successful data, so a failure
 * leaves the last value in place.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.gson
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.net.ws.WSHelperSendVO
import com.quamedex.zhw.lite.util.SignHelper
import com.quamedex.zhw.lite.util.TimeUtils
import com.quamedex.zhw.lite.vo.HzHelperCancelRecommendVO
import com.quamedex.zhw.lite.vo.OrderHelperStatusVO
import kotlinx.coroutines.launch

class OrderSuccessPreVM : BaseViewModel() {
    private val orderHelperStatus = MutableLiveData<OrderHelperStatusVO>()

    /**
     * Returns the service's LiveData directly, and the view model keeps no state for it.
     */
    fun cancelHzHelp(orderId: String): LiveData<ApiResponse<HzHelperCancelRecommendVO>> {
        return Api.service.requestHzHelperCancel(token, orderId)
    }

    fun buildHelperMessage(sessionId: String, orderId: String, userId: String): String {
        // One timestamp goes both into the signed string and into the message field, so the two
        // always match.
        val timestamp = TimeUtils.currentTimeMillis()
        return gson.toJson(
            WSHelperSendVO().also {
                it.action = "order_helper"
                it.session_id = sessionId
                // signature over session id, timestamp and app secret
                it.sign = SignHelper.sign("session_id=$sessionId&timestamp=$timestamp&appsecret=YOUR_APP_SECRET")
                it.timestamp = timestamp
                it.order_id = orderId
                it.userid = userId
            }
        )
    }

    /**
     * Exposed as mutable, so callers can both observe it and post to it.
     */
    fun getOrderHelperStatus(): MutableLiveData<OrderHelperStatusVO> {
        return orderHelperStatus
    }

    fun getOrderHzHelp(orderId: String) {
        viewModelScope.launch {
            setLoading(true)
            with(suspendSafeCall {
                Api.service.suspendOrderStatusHelper(token, orderId, 1)
            }) {
                setLoading(false)
                // A failed call posts nothing, and observers keep the previous status.
                if (this.isSuccess()) {
                    getOrderHelperStatus().postValue(this.data)
                }
            }
        }
    }
}
