/*
 * Binds the red packets that can be applied to an order. Each row shows a checked or unchecked
 * icon from the item's isChecked flag, an optional description, the balance over two text views,
 * the type and the expiry. A click on the whole row is routed to the adapter's item-child click
 * listener for the host screen to handle.
 */
package com.quamedex.zhw.pro.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.vo.RedPacketVO

class OrderUseableRedPacketAdapter(data: List<RedPacketVO>) : BaseQuickAdapter<RedPacketVO, BaseViewHolder>(R.layout.item_order_use_redpacket,data) {
    override fun convert(helper: BaseViewHolder, vo: RedPacketVO?) {
        if (vo==null)return
        if(vo.isChecked){
            helper.setBackgroundRes(R.id.iv_red_packet_check,R.drawable.icon_checked)
        }else{
            helper.setBackgroundRes(R.id.iv_red_packet_check,R.drawable.icon_unchecked)
        }
        if (vo.memo.isNullOrEmpty()){
            // An empty description is removed from the layout with GONE. The else branch must
            // restore VISIBLE, because a recycled row may have been hidden.
            helper.setGone(R.id.tv_red_packet_desc,false)
        }else{
            helper.setVisible(R.id.tv_red_packet_desc,true)
            helper.setText(R.id.tv_red_packet_desc,vo.memo)
        }
        var money = vo?.balance
        val moneyStr = money.toString()
        if(moneyStr.contains(".")){
            try {
                val split = moneyStr.split(*charArrayOf());
                val money1 = split[0]!!;//整数
                val money2 = split[1]!!;//小数
                if (!TextUtils.isEmpty(money1)) {
                    helper.setText(R.id.tv_red_packet_money1, "$money1")
                }
                if (!TextUtils.isEmpty(money2)) {
                    helper.setText(R.id.tv_red_packet_money2, ".$money2")
                }
            } catch (e: Exception) {
                // If reading the split parts throws, the full balance string fills the first view
                // and the second is cleared.
                helper.setText(R.id.tv_red_packet_money1, "$moneyStr")
                helper.setText(R.id.tv_red_packet_money2, "")
            }
        }else{
            helper.setText(R.id.tv_red_packet_money1, "$moneyStr")
            helper.setText(R.id.tv_red_packet_money2, "")
        }
        helper.setText(R.id.tv_red_packet_type,vo.type_str)
        helper.setText(R.id.tv_red_packet_endtime,""+vo.outtime)
        helper.addOnClickListener(R.id.line_red_packet)
    }

}
