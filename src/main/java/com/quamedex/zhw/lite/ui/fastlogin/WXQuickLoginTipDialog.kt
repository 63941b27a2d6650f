package com.quamedex.zhw.lite.ui.fastlogin

import android.os.Bundle
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderTipBinding

/**
 * WeChat-zone accounts have no one-tap login: explains the manual login and opens its picture
 * guide (MwShHelpDialog).
 */
class WXQuickLoginTipDialog : BaseDialogFragment<DialogOrderTipBinding>(DialogOrderTipBinding::inflate) {

    companion object {
        fun newInstance(orderId: String, gid: String): WXQuickLoginTipDialog = WXQuickLoginTipDialog().apply {
            arguments = Bundle().apply {
                putString("orderId", orderId)
                putString("gid", gid)
            }
        }
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvTitle.text = "微信区上号提示"
        binding.tvMessage.text = "微信区账号暂不支持一键上号，请打开游戏选择微信登录，使用订单中的账号密码完成登录。"
        binding.btnCancel.text = "查看教程"
        binding.btnConfirm.text = "我知道了"
    }

    override fun initEvent() {
        binding.btnCancel.setOnClickListener {
            MwShHelpDialog.newInstance().showSafely(parentFragmentManager)
            dismissSafely()
        }
        binding.btnConfirm.setOnClickListener { dismissSafely() }
    }
}
