package com.quamedex.zhw.lite.ui.wallet

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogWithdrawalHintBinding

/**
 * Why the withdrawal page can't be used: type 0 no Alipay account is bound, 1 the account info failed to
 * load (msg says why). Only its button closes it, and the host then closes the page.
 */
class WithdrawalHintDialog : BaseDialogFragment<DialogWithdrawalHintBinding>(DialogWithdrawalHintBinding::inflate) {

    /**
     * Not kept when the system recreates the dialog; a restored dialog closes without telling the
     * host.
     */
    private var onClose: (() -> Unit)? = null

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        // A missing type reads as 0, the unbound-account text; any other type shows msg, which may
        // be empty.
        val type = arguments?.getInt("type", 0) ?: 0
        val msg = arguments?.getString("msg").orEmpty()
        binding.tvContent.text = if (type == 0) "您还未绑定支付宝账号，暂时无法提现，请联系客服绑定后再试" else msg
        binding.btnClose.setOnClickListener {
            // Dismissed before the host hears of it, so the host can close its page right after.
            dismissSafely()
            onClose?.invoke()
        }
    }

    override fun initEvent() {
        // Full width, centred.
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        // Neither back nor a touch outside closes it, so the button, and with it the host's close,
        // is the only way out.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    fun setOnCloseListener(function: () -> Unit) {
        onClose = function
    }

    companion object {
        fun newInstance(msg: String, type: Int): WithdrawalHintDialog {
            return WithdrawalHintDialog().apply {
                arguments = Bundle().apply {
                    putString("msg", msg)
                    putInt("type", type)
                }
            }
        }
    }
}
