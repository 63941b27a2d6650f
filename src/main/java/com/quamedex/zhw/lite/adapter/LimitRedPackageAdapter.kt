package com.quamedex.zhw.lite.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.RPTimeLimitVO

/**
 * Time-limited red packets: amount, threshold and seconds left to claim. A tap anywhere on a row
 * is reported as a child click of the row.
 */
class LimitRedPackageAdapter(data: List<RPTimeLimitVO>?) :
    BaseQuickAdapter<RPTimeLimitVO, BaseViewHolder>(R.layout.item_limit_red_package, data?.toMutableList()) {

    init {
        // The whole row is the clickable child, so a tap anywhere on it arrives as a child click.
        addChildClickViewIds(R.id.ll_red_packet)
    }

    override fun convert(holder: BaseViewHolder, item: RPTimeLimitVO) {
        holder.setText(R.id.tv_money, item.money.orEmpty())
        val threshold = item.use_threshold
        // Empty, null and "0" all mean no threshold; for example, "20" shows 满20元可用.
        holder.setText(R.id.tv_threshold, if (threshold.isNullOrEmpty() || threshold == "0") "无门槛红包" else "满${threshold}元可用")
        // This is the value at bind time; the text changes only when the row is bound again.
        holder.setText(R.id.tv_count_down, "${item.count_down}s")
        // extra_view is hidden on every row.
        holder.getView<View>(R.id.extra_view).visibility = View.GONE
    }
}
