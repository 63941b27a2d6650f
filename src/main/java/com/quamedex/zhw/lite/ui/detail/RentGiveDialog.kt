/*
 * Shows the offer tiers passed in its arguments, one row each, ordered by rent before display.
 * Each row reads as rent hours and free hours, with the remark under it. The confirm button only
 * dismisses.
 */
package com.quamedex.zhw.lite.ui.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderListBinding
import com.quamedex.zhw.lite.ui.order.OrderLineAdapter
import com.quamedex.zhw.lite.vo.RentGiveVO

/**
 * The account's "rent N hours, get M free" offers, lowest tier first.
 */
class RentGiveDialog : BaseDialogFragment<DialogOrderListBinding>(DialogOrderListBinding::inflate) {

    companion object {
        fun newInstance(list: List<RentGiveVO>?): RentGiveDialog = RentGiveDialog().apply {
            // A null list is stored as an empty one, so initView always finds an ArrayList.
            arguments = Bundle().apply { putSerializable("list", ArrayList(list.orEmpty())) }
        }
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        // The stored list is read back, or an empty one if missing, then ordered by each tier's
        // rent field.
        @Suppress("UNCHECKED_CAST")
        val list = (arguments?.getSerializable("list") as ArrayList<RentGiveVO>? ?: arrayListOf())
            .sortedBy { it.rent }.toMutableList()
        binding.tvTitle.text = "租号福利"
        binding.btnConfirm.text = "我知道了"
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = OrderLineAdapter(list) { holder, item ->
            holder.setText(R.id.tv_title, "租${item.rent}小时送${item.give}小时")
            holder.setText(R.id.tv_desc, item.remark.orEmpty())
            // The value column is left blank.
            holder.setText(R.id.tv_value, "")
        }
    }

    override fun initEvent() {
        binding.btnConfirm.setOnClickListener { dismissSafely() }
    }
}
