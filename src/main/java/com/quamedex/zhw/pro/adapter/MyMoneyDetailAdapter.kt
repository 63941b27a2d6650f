/*
 * Binds one MyMoneyDetailVO per row into type, amount, time and wallet-balance text, colouring the
 * amount by its sign.
 */
package com.quamedex.zhw.pro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.MyMoneyDetailVO

class MyMoneyDetailAdapter(data: ArrayList<MyMoneyDetailVO>) : BaseQuickAdapter<MyMoneyDetailVO, BaseViewHolder>(R.layout.item_my_money_detail, data) {
    override fun convert(helper: BaseViewHolder, data: MyMoneyDetailVO?) {
        // For a null item, convert returns before binding anything.
        if (data == null) {return}
        // Only an amount beginning with "-", such as "-5.00", turns dark grey. "5.00" and a null
        // jkx_money both get red, because the ?. call yields null, which is not equal to true.
        if(data.jkx_money?.startsWith("-")==true){
            helper.setTextColor(R.id.tv_money,ResourceUtils.instance.getColorById(R.color.color_black_333333))
        }else{
            helper.setTextColor(R.id.tv_money,ResourceUtils.instance.getColorById(R.color.color_red_f92a2a))
        }

        helper.setText(R.id.tv_type,data.jkx_mc)
        helper.setText(R.id.tv_money,data.jkx_money)
        helper.setText(R.id.tv_time,data.jkx_tjtimer)
        helper.setText(R.id.tv_wallet,data.jkx_usermoney)
    }
}
