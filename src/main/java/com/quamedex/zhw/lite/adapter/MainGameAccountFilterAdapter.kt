package com.quamedex.zhw.lite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.IndexGameFilterVO

/**
 * Filter chips above a game's account list. Chips that share an item_code are exclusive: picking
 * one drops the others of its code.
 */
class MainGameAccountFilterAdapter(data: ArrayList<IndexGameFilterVO>) :
    BaseQuickAdapter<IndexGameFilterVO, BaseViewHolder>(R.layout.item_main_game_filter, data) {

    override fun convert(holder: BaseViewHolder, item: IndexGameFilterVO) {
        holder.setText(R.id.tv_filter, item.item_name)
        holder.getView<android.view.View>(R.id.tv_filter).isSelected = item.item_select
    }

    /**
     * Toggles the chip at position; wasSelected is its state before the tap.
     */
    fun updateSelection(position: Int, wasSelected: Boolean) {
        // The loop clears the picked chip too, since it shares its own code. That is why its
        // earlier state comes in as wasSelected. For example, with A and B sharing a code and A
        // on, tapping B turns A off and B on, while tapping A again leaves both off.
        val picked = data[position]
        for (item in data) {
            if (item.item_code == picked.item_code) item.item_select = false
        }
        picked.item_select = !wasSelected
        notifyDataSetChanged()
    }

    /**
     * This clears chips of every code, not just one group.
     */
    fun clearSelection() {
        for (item in data) item.item_select = false
        notifyDataSetChanged()
    }
}
