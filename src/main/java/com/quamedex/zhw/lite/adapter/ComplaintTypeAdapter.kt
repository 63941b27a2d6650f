/*
 * Shows third-level complaint reasons as tags whose selected state follows each item's isSelected.
 */
package com.quamedex.zhw.lite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.OrderTsLevel3VO

/** Third-level complaint reasons as tags; the selected one is highlighted. */
class ComplaintTypeAdapter(data: ArrayList<OrderTsLevel3VO>) :
    BaseQuickAdapter<OrderTsLevel3VO, BaseViewHolder>(R.layout.item_order_complaint_type, data) {

    init {
        // Taps on tv_type are reported through the adapter's child click listener.
        addChildClickViewIds(R.id.tv_type)
    }

    override fun convert(holder: BaseViewHolder, item: OrderTsLevel3VO) {
        holder.setText(R.id.tv_type, item.itemName)
        // The view's selected state drives its highlight, and a change to isSelected shows only
        // after a rebind.
        holder.getView<android.view.View>(R.id.tv_type).isSelected = item.isSelected
    }
}
