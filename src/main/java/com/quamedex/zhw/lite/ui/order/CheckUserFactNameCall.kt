/*
 * Sends the anti-indulgence check for the current user, using the view model's token and renter
 * detail id.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.AntiIndulgeVO

internal class CheckUserFactNameCall(private val vm: PlaceOrderVM) {
    suspend operator fun invoke(): ApiResponse<AntiIndulgeVO> {
        val token = vm.token()
        val hid = vm.renterDetail()?.id
        // The non-null assertion throws NullPointerException when the renter detail or its id is
        // null.
        val params = hashMapOf("token" to token, "hid" to hid!!)
        return Api.service.requestCheckUserFactName(params)
    }
}
