/*
 * Shows a fixed pause notice with two ways out: contacting customer service, which opens its page
 * and closes the dialog, or acknowledging, which only closes it.
 */
package com.quamedex.zhw.lite.ui.wallet

import android.content.Intent
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderTipBinding
import com.quamedex.zhw.lite.ui.web.CustomerServiceActivity

/**
 * Recharging is paused on the server, so an order short of balance cannot be topped up now.
 */
class RechargePauseDialog : BaseDialogFragment<DialogOrderTipBinding>(DialogOrderTipBinding::inflate) {

    companion object {
        fun newInstance(): RechargePauseDialog = RechargePauseDialog()
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvTitle.text = "充值暂停"
        binding.tvMessage.text = "充值通道维护中，暂时无法充值，请稍后再试或联系客服。"
        // The cancel button is relabelled as the customer service way out, and the confirm button
        // as the acknowledgement.
        binding.btnCancel.text = "联系客服"
        binding.btnConfirm.text = "我知道了"
    }

    override fun initEvent() {
        binding.btnCancel.setOnClickListener {
            startActivity(Intent(mContext, CustomerServiceActivity::class.java))
            dismissSafely()
        }
        binding.btnConfirm.setOnClickListener { dismissSafely() }
    }
}
