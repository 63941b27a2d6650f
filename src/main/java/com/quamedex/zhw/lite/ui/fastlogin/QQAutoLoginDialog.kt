package com.quamedex.zhw.lite.ui.fastlogin

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderTipBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.vo.QQAutoLoginVO

/**
 * Asks before the one-tap login of a QQ account; on confirm it fetches the order's quick-login info
 * and hands over to QQBackupToken13QLDialog (backup token when the info carries one).
 */
class QQAutoLoginDialog : BaseDialogFragment<DialogOrderTipBinding>(DialogOrderTipBinding::inflate) {

    companion object {
        fun newInstance(vo: QQAutoLoginVO): QQAutoLoginDialog = QQAutoLoginDialog().apply {
            arguments = Bundle().apply { putParcelable("qq_auto_login_vo", vo) }
        }
    }

    private val viewModel: QQBackupToken13VM by viewModels()

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvTitle.text = "一键上号"
        binding.tvMessage.text = "将为您自动登录QQ账号${arguments?.getParcelable<QQAutoLoginVO>("qq_auto_login_vo")?.qqaccount.orEmpty()}并启动游戏，登录过程中请勿退出。"
        binding.btnCancel.text = "取消"
        binding.btnConfirm.text = "一键上号"
    }

    override fun initEvent() {
        binding.btnCancel.setOnClickListener { dismissSafely() }
        binding.btnConfirm.setOnClickListener { startLogin() }
    }

    private fun startLogin() {
        val vo = arguments?.getParcelable<QQAutoLoginVO>("qq_auto_login_vo") ?: return
        val manager = parentFragmentManager
        binding.btnConfirm.isEnabled = false
        viewModel.quickInfo(vo.orderid.orEmpty(), vo.hid.orEmpty()).observe(this) { info ->
            val quickInfo = info.data
            if (!info.isSuccess || quickInfo == null) {
                AppUtils.showToast(info.message)
                binding.btnConfirm.isEnabled = true
                return@observe
            }
            QQBackupToken13QLDialog.newInstance(
                !quickInfo.quickToken.isNullOrEmpty(), null, "order_detail", vo, quickInfo,
                vo.gid, null
            ).showSafely(manager)
            dismissSafely()
        }
    }
}
