package com.quamedex.zhw.pro.widget.tagflowlayout

import android.view.View

/**
 * Supplies the tags of a TagFlowLayout, one view per item of the list.
 */
abstract class TagAdapter<T>(private var datas: List<T>?) {
    /**
     * Set by TagFlowLayout while this adapter is attached, and cleared when another adapter
     * replaces it.
     */
    internal var onDataChanged: (() -> Unit)? = null

    abstract fun getView(parent: FlowLayout, position: Int, t: T): View

    fun getCount(): Int = datas?.size ?: 0

    /**
     * Throws on a null list. fillTags never reaches this then, because getCount returns 0.
     */
    fun getItem(position: Int): T = datas!![position]

    fun notifyDataChanged() {
        onDataChanged?.invoke()
    }

    fun clear() {
        datas = emptyList()
        notifyDataChanged()
    }
}
