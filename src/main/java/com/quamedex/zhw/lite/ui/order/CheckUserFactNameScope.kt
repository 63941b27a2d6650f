/*
 * Runs the anti-indulgence request inside the view model's suspendSafeCall wrapper.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.AntiIndulgeVO

/** 防沉迷校验，经 [PlaceOrderVM.suspendSafeCall] 包装 [CheckUserFactNameCall]。 */
internal class CheckUserFactNameScope(private val vm: PlaceOrderVM) {
    suspend operator fun invoke(): ApiResponse<AntiIndulgeVO> =
        vm.suspendSafeCall {
            // A new call is built each time, so token and renter id are read at that moment.
            CheckUserFactNameCall(vm).invoke()
        }
}
