/*
 * CommonTipBtn2Dialog callback that only dismisses the dialog; as a singleton object, one instance
 * serves all callers.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog

/** 只关闭 Dialog，不触发任何其他操作 */
object DismissTipAction : (CommonTipBtn2Dialog) -> Unit {
    private fun dismiss(dialog: CommonTipBtn2Dialog) {
        dialog.dismissSafely()
    }
    override fun invoke(dialog: CommonTipBtn2Dialog) = dismiss(dialog)
}
