/*
 * Shows each refund detail record as a row with its amount, status description, creation time and
 * trade number.
 */
package com.quamedex.zhw.pro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.vo.MyRefundDetailVO
import java.util.ArrayList

class MyRefundDetailAdapter(data: ArrayList<MyRefundDetailVO>): BaseQuickAdapter<MyRefundDetailVO, BaseViewHolder>(R.layout.item_my_refund_detail,data) {
    override fun convert(helper: BaseViewHolder, vo: MyRefundDetailVO?) {
        // Null items are skipped, so the recycled row keeps its previous text.
        if (vo==null)return
        helper.setText(R.id.tv_money,vo.amount)
        helper.setText(R.id.tv_status,vo.status_desc)
        helper.setText(R.id.tv_time,vo.create_time)
        helper.setText(R.id.tv_trade_no,vo.trade_no)
    }

}
