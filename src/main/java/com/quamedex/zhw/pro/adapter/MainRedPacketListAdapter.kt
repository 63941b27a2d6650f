/*
 * Binds each red packet in the main list to a row showing its description, a status-dependent
 * background and action label, the balance over two text views, its type and its expiry time.
 * Because BaseQuickAdapter recycles holders, a view that a branch leaves unset keeps an earlier
 * row's state. Only status 0 registers a child click on the use label, which is delivered to the
 * adapter's item-child click listener.
 */
package com.quamedex.zhw.pro.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.vo.RedPacketVO

class MainRedPacketListAdapter(data: List<RedPacketVO>) :
        BaseQuickAdapter<RedPacketVO, BaseViewHolder>(R.layout.item_red_packet_list, data) {
    override fun convert(helper: BaseViewHolder, vo: RedPacketVO?) {
        helper.setText(R.id.tv_red_packet_desc, vo?.memo)
        // Status 0 gets the normal background with the use label shown, and 1 and 2 get the other
        // background with the alternate label shown. Any other value, or a null item, matches no
        // branch and leaves those views unchanged.
        when (vo?.status) {
            0 -> {
                helper.setBackgroundRes(R.id.money_line, R.drawable.icon_red_pack_bg)
                helper.setGone(R.id.tv_use, true)
                helper.setGone(R.id.tv_un_use, false)
                helper.setText(R.id.tv_use, "")
                helper.addOnClickListener(R.id.tv_use)
            }
            1 -> {
                helper.setBackgroundRes(R.id.money_line, R.drawable.icon_red_packet_bg_un)
                helper.setGone(R.id.tv_use, false)
                helper.setGone(R.id.tv_un_use, true)
                helper.setText(R.id.tv_un_use, "")
            }
            2 -> {
                helper.setBackgroundRes(R.id.money_line, R.drawable.icon_red_packet_bg_un)
                helper.setGone(R.id.tv_use, false)
                helper.setGone(R.id.tv_un_use, true)
                if (vo?.isActivation == 2) {
                    helper.setText(R.id.tv_un_use, "")
                }else{
                    helper.setText(R.id.tv_un_use, "")
                }

            }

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
                // If reading the split parts throws, the whole balance string fills the first view
                // and the second is cleared.
                helper.setText(R.id.tv_red_packet_money1, "$moneyStr")
                helper.setText(R.id.tv_red_packet_money2, "")
            }
        }else{
            // Without a dot, the whole string goes to the first view. This includes a null item,
            // whose balance text is "null".
            helper.setText(R.id.tv_red_packet_money1, "$moneyStr")
            helper.setText(R.id.tv_red_packet_money2, "")
        }
        helper.setText(R.id.tv_red_packet_type, vo?.type_str)
        helper.setText(R.id.tv_red_packet_endtime, "" + vo?.outtime)
    }
}
