package com.quamedex.zhw.lite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.RedPackageBean

/**
 * Red packets just given to the user. Rule 1 has no threshold; rule 2 needs the rent to reach
 * rent_fee.
 */
class RedPackageAdapter(data: ArrayList<RedPackageBean>) :
    BaseQuickAdapter<RedPackageBean, BaseViewHolder>(R.layout.item_red_package, data) {

    override fun convert(holder: BaseViewHolder, item: RedPackageBean) {
        holder.setText(R.id.tv_money, "${item.money}")
        // Any hb_rule other than 1 gets the threshold text; for example, rent_fee 30 shows
        // 租金满30元可用.
        holder.setText(R.id.tv_threshold, if (item.hb_rule == 1) "无门槛红包" else "租金满${item.rent_fee}元可用")
    }
}
