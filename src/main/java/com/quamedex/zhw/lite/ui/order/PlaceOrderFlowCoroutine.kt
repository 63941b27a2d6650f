/*
 * Marks the view model as placing an order for exactly the duration of the flow.
 */
package com.quamedex.zhw.lite.ui.order

/** 下单流程：执行 [PlaceOrderVM.runPlaceOrderFlow] 前后切换下单中状态。 */
internal class PlaceOrderFlowCoroutine(
    private val vm: PlaceOrderVM,
    private val activity: PlaceOrderDialogActivity,
) {
    suspend operator fun invoke() {
        vm.setPlacingOrder(true)
        try {
            vm.runPlaceOrderFlow(activity)
        } finally {
            // The finally block resets the flag even when the flow throws or the coroutine is
            // cancelled.
            vm.setPlacingOrder(false)
        }
    }
}
