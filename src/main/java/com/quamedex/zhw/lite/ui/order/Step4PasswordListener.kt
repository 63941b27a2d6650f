/*
 * Password listener that closes the dialog and passes the entered password to Step4PayClickTask.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.ui.personinfo.PayPasswordDialog
import kotlinx.coroutines.launch

/** 密码弹窗回调：关闭弹窗并提交订单 */
class Step4PasswordListener(
    private val vm: PlaceOrderVM,
    private val activity: PlaceOrderDialogActivity
) : PayPasswordDialog.OnPasswordEnteredListener {
    override fun onPasswordEntered(dialog: DialogFragment, pwd: String) {
        dialog.dismiss()
        // Launched in viewModelScope, so the submit carries on after the dialog fragment is
        // dismissed.
        vm.viewModelScope.launch { Step4PayClickTask(vm, pwd, activity) }
    }
}
