/*
 * Binds orders into rows showing image, time, title, server path, paid price and status.
 * orderStatus and actStatus decide whether the action button shows and what it says. Clicks on the
 * button and on the whole row both reach the child click listener.
 */
package com.quamedex.zhw.lite.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.OrderVO
import java.util.Locale

/**
 * Order list rows. The button renews a running order, or rents the account again once the order
 * is over and the account is free (actStatus 0).
 */
class OrderListAdapter(data: ArrayList<OrderVO>) :
    BaseQuickAdapter<OrderVO, BaseViewHolder>(R.layout.item_order_list, data), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_order_pay, R.id.ll_item_root)
    }

    override fun convert(holder: BaseViewHolder, item: OrderVO) {
        Glide.with(context).load(item.imgurl).into(holder.getView<ImageView>(R.id.iv_game))
        holder.setText(R.id.tv_time, item.stimer.orEmpty())
        holder.setText(R.id.tv_title, item.pn.orEmpty())
        // Null or empty parts are dropped before joining, so game "A", zone null and server "S1"
        // give "A/S1".
        holder.setText(R.id.tv_server, listOf(item.gameName, item.zoneName, item.gameServerName)
            .filter { !it.isNullOrEmpty() }.joinToString("/"))
        // Always prints two decimals with a dot, so 12.5 becomes 12.50.
        holder.setText(R.id.tv_price, String.format(Locale.CHINA, "实付 %.2f元", item.paidMoney()))
        holder.setText(R.id.tv_status, statusText(item.orderStatus))
        // Only running orders (status 0) are red, and every other status, null included, is grey.
        holder.setTextColor(R.id.tv_status, if (item.orderStatus == 0) Color.parseColor("#F6194F") else Color.parseColor("#999999"))
        // The button offers renewal for status 0 and rent-again for status 2 with actStatus 0. It
        // is hidden in every other case, such as status 2 with another actStatus, status 1 or 3,
        // or null.
        when {
            item.orderStatus == 0 -> {
                holder.setText(R.id.tv_order_pay, "续租")
                holder.setGone(R.id.tv_order_pay, false)
            }
            item.orderStatus == 2 && item.actStatus == 0 -> {
                holder.setText(R.id.tv_order_pay, "再次租用")
                holder.setGone(R.id.tv_order_pay, false)
            }
            else -> holder.setGone(R.id.tv_order_pay, true)
        }
    }

    /**
     * An unknown or null status gives an empty label.
     */
    private fun statusText(status: Int?): String = when (status) {
        0 -> "进行中"
        1 -> "投诉中"
        2 -> "已完成"
        3 -> "已撤单"
        else -> ""
    }
}
