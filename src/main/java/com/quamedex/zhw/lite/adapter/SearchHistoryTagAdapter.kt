/*
 * Shows the keyword of each stored LocalSearchWord as a chip, using the item_search_tag layout
 * that the hot-word chips also use.
 */
package com.quamedex.zhw.lite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.db.LocalSearchWord

/**
 * The user's past search words as chips.
 */
class SearchHistoryTagAdapter(data: ArrayList<LocalSearchWord>) :
    BaseQuickAdapter<LocalSearchWord, BaseViewHolder>(R.layout.item_search_tag, data) {

    override fun convert(holder: BaseViewHolder, item: LocalSearchWord) {
        holder.setText(R.id.tv_tag, item.keyword)
    }
}
