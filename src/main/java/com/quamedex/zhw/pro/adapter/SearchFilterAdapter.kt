/*
 * Shows SearchFilterVO entries as filter chips in the same row layout as the home filters, styled
 * by item_select. selectFilter edits the flags in the shared list and then redraws all rows.
 */
package com.quamedex.zhw.pro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.SearchFilterVO

class SearchFilterAdapter(data: ArrayList<SearchFilterVO>):BaseQuickAdapter<SearchFilterVO,BaseViewHolder>(R.layout.item_main_game_filter,data) {
    override fun convert(helper: BaseViewHolder, item: SearchFilterVO) {
        //切换筛选背景
        if (item.item_select) {
            helper.setTextColor(R.id.tv_filter, ResourceUtils.instance.getColorById(R.color.white))
            helper.setBackgroundRes(R.id.tv_filter, R.drawable.img_main_filter_bg)
        } else {
            helper.setTextColor(R.id.tv_filter, ResourceUtils.instance.getColorById(R.color.color_black_333333))
            helper.setBackgroundRes(R.id.tv_filter, R.drawable.icon_main_filter_bg_n)
        }
        helper.setText(R.id.tv_filter, item.item_name)
    }

    /**
     * 筛选
     */
    fun selectFilter(position: Int, isSelect: Boolean) {
        // Chips with the chosen item_code are cleared except the one at position; for example,
        // codes [A,B,B] at position 2 give [untouched,false,true]. The chosen chip then receives
        // the inverse of isSelect, so passing its current state toggles it. Chips with other codes
        // keep their flags.
        val selectItem = data[position]
        var select = 0
        for (item in data) {
            if (selectItem.item_code == item.item_code) {
                item.item_select = select == position
            }
            select++
        }
        selectItem.item_select = !isSelect
        notifyDataSetChanged()
    }
}
