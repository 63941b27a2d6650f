/*
 * Fetches renter detail through the view model's suspendSafeCall wrapper.
 */
package com.quamedex.zhw.lite.ui.order

internal class RechargeRenterDetailCall(private val vm: PlaceOrderVM, private val params: HashMap<String, String>) {
    suspend operator fun invoke() =
        vm.suspendSafeCall { RenterDetailCall(params).invoke() }
}
