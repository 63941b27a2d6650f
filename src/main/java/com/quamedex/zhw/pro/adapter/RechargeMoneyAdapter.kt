/*
 * Draws recharge-amount tiles from ReChargeMoneyItemVO in a layout chosen by the caller, which
 * must contain iv_bg and tv_money. Selected tiles show the shadow image with white text on the
 * selected background. Other tiles hide iv_bg and use dark text.
 */
package com.quamedex.zhw.pro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.ReChargeMoneyItemVO

class RechargeMoneyAdapter(layoutResId: Int, data: List<ReChargeMoneyItemVO>) : BaseQuickAdapter<ReChargeMoneyItemVO, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, data: ReChargeMoneyItemVO?) {
        // For a null item, convert returns before binding anything.
        if (data == null) {return}
        if (data.isSelect){
            helper.setGone(R.id.iv_bg,true)
            helper.setImageResource(R.id.iv_bg, R.drawable.bg_money_item_shadow);
            helper.setBackgroundRes(R.id.tv_money, R.drawable.bg_money_item_selected);
            helper.setTextColor(R.id.tv_money,ResourceUtils.instance.getColorById(R.color.white))
        }else{
            helper.setGone(R.id.iv_bg,false)
            helper.setBackgroundRes(R.id.tv_money, R.drawable.bg_money_item_unselected);
            helper.setTextColor(R.id.tv_money,ResourceUtils.instance.getColorById(R.color.color_black_333333))
        }
        // pay_money passes through a string template, so whatever its type, its default string
        // form is shown.
        helper.setText(R.id.tv_money,"${data.pay_money}")
    }
}
