/*
 * Builds a dialog from a list of equipment items passed through its arguments. It titles the
 * dialog with the first item's type name and shows one row per item: picture, name, type and
 * count. The confirm button only dismisses it.
 */
package com.quamedex.zhw.lite.ui.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderListBinding
import com.quamedex.zhw.lite.ui.order.OrderLineAdapter
import com.quamedex.zhw.lite.vo.EquipmentVO

/**
 * Lists the items of one equipment type of the account (name, picture, count).
 */
class EquipmentInfoDialog : BaseDialogFragment<DialogOrderListBinding>(DialogOrderListBinding::inflate) {

    companion object {
        fun newInstance(equipmentList: List<EquipmentVO>): EquipmentInfoDialog = EquipmentInfoDialog().apply {
            // Copied into an ArrayList so the list can be stored as a Serializable argument and
            // read back in initView.
            arguments = Bundle().apply { putSerializable("list", ArrayList(equipmentList)) }
        }
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        @Suppress("UNCHECKED_CAST")
        val list = arguments?.getSerializable("list") as ArrayList<EquipmentVO>? ?: arrayListOf()
        // Falls back to the generic title when the list is empty or the first item's type name is
        // null or empty.
        binding.tvTitle.text = list.firstOrNull()?.equipmentTypeName.orEmpty().ifEmpty { "装备详情" }
        binding.btnConfirm.text = "我知道了"
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = OrderLineAdapter(list) { holder, item ->
            val icon = holder.getView<ImageView>(R.id.iv_icon)
            // The icon view is made visible here and filled by Glide from the item's image
            // address.
            icon.visibility = View.VISIBLE
            Glide.with(icon).load(item.equipmentImg).into(icon)
            holder.setText(R.id.tv_title, item.equipmentName)
            holder.setText(R.id.tv_desc, item.equipmentTypeName)
            // A gd_num of "3" shows as "x3"; an empty gd_num leaves the value column blank.
            holder.setText(R.id.tv_value, if (item.gd_num.isEmpty()) "" else "x${item.gd_num}")
        }
    }

    override fun initEvent() {
        // Only dismisses; nothing is sent back to the caller.
        binding.btnConfirm.setOnClickListener { dismissSafely() }
    }
}
