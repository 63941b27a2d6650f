/*
 * Callback for CommonTipBtn2Dialog that dismisses the dialog and then runs the account health
 * check flow.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import kotlinx.coroutines.launch

/** 账号健康提示 Dialog：关闭 Dialog 后继续执行健康检查流程 */
class AccountHealthDialogAction(
    private val vm: PlaceOrderVM,
    private val activity: PlaceOrderDialogActivity
) : (CommonTipBtn2Dialog) -> Unit {
    private fun dismissAndProceed(dialog: CommonTipBtn2Dialog) {
        dialog.dismissSafely()
        // viewModelScope keeps the check running after the dialog is gone.
        vm.viewModelScope.launch { AccountHealthCheckFlow(vm, activity) }
    }
    override fun invoke(dialog: CommonTipBtn2Dialog) = dismissAndProceed(dialog)
}
