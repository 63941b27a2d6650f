/*
 * Binds one money-detail record per row, colours the amount by its sign, and supports paged
 * loading through LoadMoreModule.
 */
package com.quamedex.zhw.lite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.MyMoneyDetailVO

/**
 * 资金明细 rows: kind, amount (spending in dark, income in red), time and the balance after it.
 */
class MyMoneyDetailAdapter(data: ArrayList<MyMoneyDetailVO>) :
    BaseQuickAdapter<MyMoneyDetailVO, BaseViewHolder>(R.layout.item_my_money_detail, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MyMoneyDetailVO) {
        // Spending is detected by a leading minus in the amount text, so "-12.00" is dark while
        // "5.00" or a null amount is red.
        val spent = item.jkx_money?.startsWith("-") == true
        holder.setText(R.id.tv_type, item.jkx_mc)
            .setText(R.id.tv_money, item.jkx_money)
            .setText(R.id.tv_time, item.jkx_tjtimer)
            .setText(R.id.tv_wallet, "余额：${item.jkx_usermoney.orEmpty()}")
            .setText(R.id.tv_memo, item.jkx_bz)
            .setTextColor(R.id.tv_money, if (spent) 0xFF333333.toInt() else 0xFFF92A2A.toInt())
    }
}
