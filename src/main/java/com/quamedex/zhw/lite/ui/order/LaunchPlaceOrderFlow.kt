/*
 * A no-argument function that starts the place-order flow in the view model's coroutine scope.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LaunchPlaceOrderFlow(
    private val vm: PlaceOrderVM,
    private val activity: PlaceOrderDialogActivity,
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; viewModelScope cancels the flow when the view model is cleared.
        vm.viewModelScope.launch { PlaceOrderFlowCoroutine(vm, activity).invoke() }
    }
}
