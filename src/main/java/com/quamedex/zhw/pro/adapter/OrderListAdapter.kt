/*
 * Binds each OrderVO into an order row: icon, time, title, a game/zone/server line, role and
 * total, plus a status area. Orders awaiting payment get red status text and a visible pay button.
 * Other orders show statusMap in grey with the button hidden.
 */
package com.quamedex.zhw.pro.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.RequestManagers
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.OrderVO

class OrderListAdapter(data: ArrayList<OrderVO>) : BaseQuickAdapter<OrderVO, BaseViewHolder>(R.layout.layout_item_order, data) {
    override fun convert(helper: BaseViewHolder, data: OrderVO) {
        RequestManagers.with(mContext).load(data.imgurl)
                .placeholder(R.drawable.img_list_loading_default)
                .transform(RoundedCorners(ResourceUtils.instance.dpToPx(8f)))
                .into(helper.getView<ImageView>(R.id.iv_game_icon))
        helper.setText(R.id.tv_time,data.stimer)
                .setText(R.id.tv_game_name,data.pn)
                .setText(R.id.tv_game_server,"${data.gameName}/${data.zoneName}/${data.gameServerName}")
                .setText(R.id.tv_account_role,"${data.jsm}")
                .setText(R.id.tv_total_money,"${data.pm}")
        // Payment is offered only when orderStatus is 0 and orderStart is 1 together, and only
        // then is the pay button's click registered.
        if (data.orderStatus==0 && data.orderStart==1){
            helper.setText(R.id.tv_status,"")
            helper.setTextColor(R.id.tv_status,ResourceUtils.instance.getColorById(R.color.color_red_ff2f2f))
            helper.setGone(R.id.tv_order_pay,true)
            helper.addOnClickListener(R.id.tv_order_pay)
        }else{
            helper.setText(R.id.tv_status,data.statusMap)
            helper.setTextColor(R.id.tv_status,ResourceUtils.instance.getColorById(R.color.color_gray_a1a0ab))
            helper.setGone(R.id.tv_order_pay,false)
        }
        // Registered on every row, so a tap on the row root reaches the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.ll_order_root)
    }
}
