/*
 * Shows a fixed list of service promises, one row per title and description pair, in a dialog. The
 * confirm button only dismisses it. Nothing is passed in.
 */
package com.quamedex.zhw.lite.ui.detail.view

import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderListBinding
import com.quamedex.zhw.lite.ui.order.OrderLineAdapter

/**
 * The platform's service promises for a rented account.
 */
class RentServiceDialog : BaseDialogFragment<DialogOrderListBinding>(DialogOrderListBinding::inflate) {

    companion object {
        fun newInstance(): RentServiceDialog = RentServiceDialog()

        /**
         * The rows appear in the order of this list: each pair's first value is the row title, its
         * second the description.
         */
        private val services = listOf(
            "账号保障" to "账号信息与描述不符可投诉撤单，核实后全额退款",
            "上号无忧" to "上号遇到问题可申请号主协助，协助期间不计入订单时长",
            "押金退还" to "订单结束后押金自动退回钱包余额",
            "隐私保护" to "租号全程不泄露您的个人信息"
        )
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvTitle.text = "租号服务"
        binding.btnConfirm.text = "我知道了"
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        // A mutable copy is handed to the adapter, so the shared companion list itself is never
        // passed on.
        binding.recyclerView.adapter = OrderLineAdapter(services.toMutableList()) { holder, item ->
            holder.setText(R.id.tv_title, item.first)
            holder.setText(R.id.tv_desc, item.second)
            // The value column is left blank for every row.
            holder.setText(R.id.tv_value, "")
        }
    }

    override fun initEvent() {
        binding.btnConfirm.setOnClickListener { dismissSafely() }
    }
}
