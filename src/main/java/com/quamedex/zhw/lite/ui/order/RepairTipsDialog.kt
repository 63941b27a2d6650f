/*
 * Shows a two-button prompt whose message is the "tip" string passed to newInstance. Cancel only
 * closes it. Confirm closes it and then runs the callback given to setConfirmListener. Without
 * that callback, confirm just closes the dialog.
 */
package com.quamedex.zhw.lite.ui.order

import android.os.Bundle
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderTipBinding

/**
 * Offers a repair in place of a complaint for guarded orders; confirming runs the listener.
 */
class RepairTipsDialog : BaseDialogFragment<DialogOrderTipBinding>(DialogOrderTipBinding::inflate) {

    companion object {
        fun newInstance(tip: String): RepairTipsDialog = RepairTipsDialog().apply {
            arguments = Bundle().apply { putString("tip", tip) }
        }
    }

    private var confirmListener: (() -> Unit)? = null

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvTitle.text = "提交修复"
        // A dialog built without newInstance has no "tip" argument, so the message stays null.
        binding.tvMessage.text = arguments?.getString("tip")
        binding.btnCancel.text = "取消"
        binding.btnConfirm.text = "提交修复"
    }

    override fun initEvent() {
        binding.btnCancel.setOnClickListener { dismissSafely() }
        binding.btnConfirm.setOnClickListener {
            // Dismissal comes first, so the callback runs after the prompt has started closing.
            dismissSafely()
            confirmListener?.invoke()
        }
    }
}
