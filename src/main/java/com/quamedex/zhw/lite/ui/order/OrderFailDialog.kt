/*
 * Builds the order-failure dialog from an OrderFailEvent. newInstance keeps only the event's
 * message in the arguments, and initView relabels the shared tip layout. Each button dismisses the
 * dialog; the cancel one first opens customer service.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import android.os.Bundle
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderTipBinding
import com.quamedex.zhw.lite.event.OrderFailEvent
import com.quamedex.zhw.lite.ui.web.CustomerServiceActivity

/**
 * Shows why an order could not be placed; PlaceOrderVM posts the event to the page that opened the
 * order.
 */
class OrderFailDialog : BaseDialogFragment<DialogOrderTipBinding>(DialogOrderTipBinding::inflate) {

    companion object {
        fun newInstance(event: OrderFailEvent): OrderFailDialog = OrderFailDialog().apply {
            arguments = Bundle().apply { putString("message", event.message) }
        }
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvTitle.text = "下单失败"
        // A missing or empty message falls back to the generic retry text, so the body is never
        // blank.
        binding.tvMessage.text = arguments?.getString("message").orEmpty().ifEmpty { "下单失败，请稍后再试" }
        // The layout's cancel button serves here as the customer-service link.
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
