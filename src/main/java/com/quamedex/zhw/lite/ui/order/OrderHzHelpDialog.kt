/*
 * Builds the owner-help dialog from helper info and a mode kept in the arguments. initView picks
 * the message and buttons by mode. The confirm button dismisses the dialog and then, in modes 1
 * and 3, calls the callback set through setConfirmCallback.
 */
package com.quamedex.zhw.lite.ui.order

import android.os.Bundle
import android.view.View
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderTipBinding
import com.quamedex.zhw.lite.vo.HzHelperInfoVO

/**
 * Owner-help dialog of the order success page. Mode 1 asks whether to apply for help, 2 says the
 * request was sent, 3 follows a finished account speed-up and still offers help, 4 says the
 * speed-up is running. Only modes 1 and 3 run the confirm callback.
 */
class OrderHzHelpDialog : BaseDialogFragment<DialogOrderTipBinding>(DialogOrderTipBinding::inflate) {

    companion object {
        fun newInstance(helperInfo: HzHelperInfoVO?, mode: Int): OrderHzHelpDialog = OrderHzHelpDialog().apply {
            arguments = Bundle().apply {
                putSerializable("helper_info", helperInfo)
                putInt("mode", mode)
            }
        }
    }

    /**
     * Held only in a field, not in the arguments, so a dialog re-created by the FragmentManager
     * has no callback until it is set again.
     */
    private var confirmCallback: (() -> Unit)? = null

    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    /**
     * 1 is used only when there are no arguments. A bundle lacking the key yields getInt's default
     * 0, which shows the mode-1 text with the single button.
     */
    private val mode get() = arguments?.getInt("mode") ?: 1

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        val info = arguments?.getSerializable("helper_info") as HzHelperInfoVO?
        binding.tvTitle.text = "号主协助"
        binding.tvMessage.text = when (mode) {
            // A null helper info or config time prints 0 minutes.
            2 -> "已通知号主协助，预计需要${info?.configWaitTime ?: 0}分钟，请勿退出此页面，耐心等待。"
            3 -> "账号加速已完成，若仍无法正常游戏，可申请号主协助，协助完成将补偿${info?.configFixTime ?: 0}分钟上号时间。"
            4 -> "账号正在加速准备中，请稍候片刻再启动游戏。"
            else -> "游戏过程中出现账号问题，可申请号主远程协助，协助期间不计入订单时长，协助完成将补偿${info?.configFixTime ?: 0}分钟上号时间。"
        }
        if (mode == 1 || mode == 3) {
            binding.btnCancel.text = "取消"
            binding.btnConfirm.text = "申请协助"
        } else {
            binding.btnCancel.visibility = View.GONE
            binding.btnConfirm.text = "我知道了"
        }
    }

    override fun initEvent() {
        binding.btnCancel.setOnClickListener { dismissSafely() }
        binding.btnConfirm.setOnClickListener {
            dismissSafely()
            if (mode == 1 || mode == 3) confirmCallback?.invoke()
        }
    }
}
