/*
 * Builds the rent-limit dialog from a server code and message kept in the arguments. initView
 * shows the message and uses the code to decide whether the second button exists.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderTipBinding
import com.quamedex.zhw.lite.ui.personinfo.RealNameVerifyActivity

/**
 * The server refused the order because of a rent limit. Code 20181220 (no real name yet) also offers
 * the real-name page; any other code only shows the message.
 */
class OrderLimitHintDialog : BaseDialogFragment<DialogOrderTipBinding>(DialogOrderTipBinding::inflate) {

    companion object {
        fun newInstance(code: Int, message: String): OrderLimitHintDialog = OrderLimitHintDialog().apply {
            arguments = Bundle().apply {
                putInt("code", code)
                putString("message", message)
            }
        }
    }

    /**
     * 0 when no arguments are set, which never matches 20181220, so the dialog then shows only the
     * confirm button.
     */
    private val code get() = arguments?.getInt("code") ?: 0

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvTitle.text = "租号限制"
        // A null message leaves the body empty; there is no fallback text here.
        binding.tvMessage.text = arguments?.getString("message")
        binding.btnConfirm.text = "我知道了"
        if (code == 20181220) {
            binding.btnCancel.text = "去实名"
        } else {
            // Hidden, so the real-name listener set in initEvent can only fire for 20181220.
            binding.btnCancel.visibility = View.GONE
        }
    }

    override fun initEvent() {
        binding.btnCancel.setOnClickListener {
            startActivity(Intent(mContext, RealNameVerifyActivity::class.java))
            dismissSafely()
        }
        binding.btnConfirm.setOnClickListener { dismissSafely() }
    }
}
