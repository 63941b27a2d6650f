/*
 * Shows a set meal's name and its red packets from the arguments in a read-only list. The confirm
 * button calls the select listener and then dismisses, leaving the purchase to whoever set the
 * listener.
 */
package com.quamedex.zhw.lite.ui.order

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderListBinding
import com.quamedex.zhw.lite.vo.RenterHongBaoVO
import java.util.Locale

/**
 * The red packets inside the red-packet set meal sold with the order; "buy with the order" runs the
 * select listener.
 */
class PlaceOrderRpSetMealDialog : BaseDialogFragment<DialogOrderListBinding>(DialogOrderListBinding::inflate) {

    companion object {
        fun newInstance(name: String?, child: ArrayList<RenterHongBaoVO.RedPacket>): PlaceOrderRpSetMealDialog =
            PlaceOrderRpSetMealDialog().apply {
                arguments = Bundle().apply {
                    putString("name", name)
                    putSerializable("child", child)
                }
            }
    }

    /**
     * Kept only in a field, so a dialog re-created from its arguments has no listener.
     */
    private var onSelect: (() -> Unit)? = null

    fun setOnSelect(listener: () -> Unit) {
        onSelect = listener
    }

    fun show(manager: FragmentManager) = showSafely(manager)

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        @Suppress("UNCHECKED_CAST")
        val child = arguments?.getSerializable("child") as ArrayList<RenterHongBaoVO.RedPacket>? ?: arrayListOf()
        // An empty or missing name falls back to the default set-meal title.
        binding.tvTitle.text = arguments?.getString("name").orEmpty().ifEmpty { "红包套餐" }
        binding.btnConfirm.text = "随单购买"
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = OrderLineAdapter(child) { holder, item ->
            holder.setText(R.id.tv_title, item.memo.orEmpty().ifEmpty { "红包" })
            // Same limit text as the red-packet picker: a rent_fee of 0 reads "无门槛", 10 reads
            // "满10.00元可用".
            holder.setText(R.id.tv_desc, if (item.rent_fee > 0) String.format(Locale.CHINA, "满%.2f元可用", item.rent_fee) else "无门槛")
            // Balance in yuan with two decimals, e.g. 3 gives "3.00元"; there is no selection mark
            // here.
            holder.setText(R.id.tv_value, String.format(Locale.CHINA, "%.2f元", item.balance))
        }
    }

    override fun initEvent() {
        binding.btnConfirm.setOnClickListener {
            onSelect?.invoke()
            dismissSafely()
        }
    }
}
