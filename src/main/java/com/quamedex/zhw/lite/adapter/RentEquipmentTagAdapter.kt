/*
 * Binds each attribute's name and value into the two text views of an account row's tag.
 */
package com.quamedex.zhw.lite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.IndexGameItemAttr

/**
 * Attribute tags of an account row (name and value, e.g. "皮肤 186").
 */
class RentEquipmentTagAdapter(data: ArrayList<IndexGameItemAttr>) :
    BaseQuickAdapter<IndexGameItemAttr, BaseViewHolder>(R.layout.item_main_game_rent_equipment_tag, data) {

    override fun convert(holder: BaseViewHolder, item: IndexGameItemAttr) {
        holder.setText(R.id.tv_tag_name, item.item_name)
        // The value is shown exactly as the item gives it, with nothing added.
        holder.setText(R.id.tv_tag_value, item.item_val)
    }
}
