/*
 * Binds each complaint record of an order into a card, hiding the result, reply and photo when
 * they are empty. Supports paged loading through LoadMoreModule.
 */
package com.quamedex.zhw.lite.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.OrderComplaintVO

/**
 * Complaint history of an order: time, type, message, the first screenshot (tap opens all),
 * handling state, result and the platform's reply.
 */
class OrderComplaintMoreAdapter(data: ArrayList<OrderComplaintVO>) :
    BaseQuickAdapter<OrderComplaintVO, BaseViewHolder>(R.layout.item_order_complaint_more, data), LoadMoreModule {

    init {
        // Taps on the photo go to the child click listener along with the row's position.
        addChildClickViewIds(R.id.complaint_photo)
    }

    override fun convert(holder: BaseViewHolder, item: OrderComplaintVO) {
        holder.setText(R.id.handle_time, item.t.orEmpty())
        holder.setText(R.id.complaint_type, item.lx.orEmpty())
        holder.setText(R.id.complaint_leave_message, item.re.orEmpty())
        holder.setText(R.id.complaint_handle_status, item.ztMap.orEmpty())
        val result = item.platDealInfo?.jkx_sm.orEmpty()
        holder.setText(R.id.complaint_result, result)
        // The result line is hidden when platDealInfo or its jkx_sm is null or empty.
        holder.setGone(R.id.complaint_result, result.isEmpty())
        holder.setText(R.id.complaint_handle_message, item.ly.orEmpty())
        // Visibility is set on every bind because holders are recycled, so a hidden reply does not
        // stay hidden for the next record.
        holder.setGone(R.id.complaint_handle_message, item.ly.isNullOrEmpty())
        val first = item.imgurls?.firstOrNull()
        // The photo is hidden when imgurls is null or empty, or when its first URL is null or
        // empty, and only that first URL is loaded.
        holder.setGone(R.id.complaint_photo, first.isNullOrEmpty())
        if (!first.isNullOrEmpty()) {
            // Glide.with(context) uses the adapter's context, so the load follows that context's
            // lifecycle.
            Glide.with(context).load(first).into(holder.getView<ImageView>(R.id.complaint_photo))
        }
    }
}
