package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog

/**
 * The cancel button of a two-button tip: it only closes the dialog.
 */
internal object CancelCallback : (CommonTipBtn2Dialog) -> Unit {
    /**
     * One shared object for every dialog, so it holds no state of its own.
     */
    override fun invoke(dialog: CommonTipBtn2Dialog) {
        dialog.dismissSafely()
    }
}
