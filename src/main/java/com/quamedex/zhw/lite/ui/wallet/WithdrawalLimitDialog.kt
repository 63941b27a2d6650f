/*
 * Shows a centered, non-cancelable message dialog whose text comes from its arguments. Pressing
 * confirm dismisses it and then runs an optional callback.
 */
package com.quamedex.zhw.lite.ui.wallet

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogWithdrawalLimitBinding

class WithdrawalLimitDialog : BaseDialogFragment<DialogWithdrawalLimitBinding>(DialogWithdrawalLimitBinding::inflate) {

    companion object {
        fun newInstance(msg: String?): WithdrawalLimitDialog {
            val dialog = WithdrawalLimitDialog()
            dialog.arguments = Bundle().apply {
                // The text lives in the arguments Bundle, so it is restored if the fragment is
                // recreated.
                putString("msg", msg)
            }
            return dialog
        }
    }

    /**
     * The callback is not saved in arguments. A recreated dialog therefore has none, and confirm
     * then only dismisses.
     */
    private var onConfirm: (() -> Unit)? = null
    override fun getThemeResId(): Int {
        return R.style.popup_dialog_style
    }

    override fun initEvent() {
        val window = getDialog()?.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        // Back and outside taps do nothing, so the button is the only way out.
        getDialog()?.setCancelable(false)
        getDialog()?.setCanceledOnTouchOutside(false)
    }

    override fun initView() {
        binding.dialogWithdrawalLimitTv.text = arguments?.get("msg") as String?
        binding.dialogWithdrawalLimitConfirm.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismissSafely()
            onConfirm?.invoke()
        }
    }

    fun setOnConfirm(function: (() -> Unit)?) {
        onConfirm = function
    }
}
