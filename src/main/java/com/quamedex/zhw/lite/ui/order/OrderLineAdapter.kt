package com.quamedex.zhw.lite.ui.order

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R

/**
 * One-line rows (icon, title, description, value) of the order job's list dialogs; each caller
 * fills a row with [bind].
 */
internal class OrderLineAdapter<T>(data: MutableList<T>, private val bind: (BaseViewHolder, T) -> Unit) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_order_line, data) {
    /**
     * Every row goes through bind; any view that bind leaves alone keeps what the layout or a
     * recycled row put there.
     */
    override fun convert(holder: BaseViewHolder, item: T) = bind(holder, item)
}
