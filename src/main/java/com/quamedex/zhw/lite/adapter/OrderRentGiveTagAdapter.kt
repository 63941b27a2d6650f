/*
 * Shows each rent-give offer as one tag built from its rent and give values, so rent 2 and give 1
 * give "租2送1".
 */
package com.quamedex.zhw.lite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.RentGiveVO

/** The order panel's "rent N hours, get M free" tags. */
class OrderRentGiveTagAdapter(data: MutableList<RentGiveVO>) :
    BaseQuickAdapter<RentGiveVO, BaseViewHolder>(R.layout.item_order_rent_give_tag, data) {

    override fun convert(holder: BaseViewHolder, item: RentGiveVO) {
        holder.setText(R.id.tv_tag, "租${item.rent}送${item.give}")
    }
}
