/*
 * Rebuilds its lines on each setRentData. The heading and the service line are always present; the
 * rent-give line and the welfare line appear only when their data does. Each line forwards its tap
 * to a different listener method.
 */
package com.quamedex.zhw.lite.ui.detail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quamedex.zhw.lite.vo.RenterDetailVO

/**
 * The rent detail page's offers: the rent-and-get-free tiers, the channel subsidy or free play,
 * and the service promise; each line reports its tap to the OnAccountWelfareListener.
 */
class RentAccountWelfareWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnAccountWelfareListener {
        fun onRentGiveClick()

        fun onWelfareClick()

        fun onServiceClick()
    }

    private var listener: OnAccountWelfareListener? = null

    init {
        RentWidgetRows.vertical(this)
    }

    fun setOnAccountWelfareListener(listener: OnAccountWelfareListener?) {
        this.listener = listener
    }

    fun setRentData(data: RenterDetailVO) {
        removeAllViews()
        addView(RentWidgetRows.heading(context, "租号福利"))
        val gives = data.haoRentGiveList.orEmpty()
        if (gives.isNotEmpty()) {
            // Each tier shows its remark, or "租{rent}送{give}" when the remark is null. For
            // example, tiers 2/1 and 5/3 without remarks read "租2送1，租5送3".
            val text = gives.joinToString("，") { it.remark ?: "租${it.rent}送${it.give}" }
            addView(RentWidgetRows.link(context, "租送", text).apply { setOnClickListener { listener?.onRentGiveClick() } })
        }
        // A positive channel subsidy wins over free play; a missing discount counts as 0. Free
        // play shows only when freePlayStutus is 3, and isReg 1 picks the newcomer wording.
        // Otherwise no welfare line is added.
        val welfare = when {
            (data.channelDiscount?.add_discount ?: 0.0) > 0 -> "补贴${data.channelDiscount?.add_discount}元/时"
            data.freePlayVO?.freePlayStutus == 3 -> if (data.freePlayVO?.isReg == 1) "新人免单" else "免费玩"
            else -> null
        }
        if (welfare != null) {
            addView(RentWidgetRows.link(context, "福利", welfare).apply { setOnClickListener { listener?.onWelfareClick() } })
        }
        addView(RentWidgetRows.link(context, "服务", "上号保障 · 异常可投诉").apply { setOnClickListener { listener?.onServiceClick() } })
    }
}
