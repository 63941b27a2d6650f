package com.quamedex.zhw.lite.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.IndexHitGameVO

/**
 * Games that match the search word, in a horizontal row; tapping one narrows the search to it.
 */
class SearchHitGameAdapter(data: ArrayList<IndexHitGameVO>) :
    BaseQuickAdapter<IndexHitGameVO, BaseViewHolder>(R.layout.item_search_hit_game, data) {

    override fun convert(holder: BaseViewHolder, item: IndexHitGameVO) {
        holder.setText(R.id.tv_game_name, item.name)
        val logo = holder.getView<ImageView>(R.id.iv_game_logo)
        // Glide.with(logo) ties the load to the lifecycle of the view's host; the placeholder
        // shows while the logo loads.
        Glide.with(logo).load(item.logo).placeholder(R.drawable.jobs_home_game_logo).into(logo)
    }
}
