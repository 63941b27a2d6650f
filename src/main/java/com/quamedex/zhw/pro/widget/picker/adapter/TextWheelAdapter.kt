/*
 * Subclasses supply getItemText, plus either getItemsCount or getCount. getItem fills a reused or
 * newly inflated row with that text. Each newly inflated text view is kept in itemViews and
 * exposed by getItemViews.
 */
package com.quamedex.zhw.pro.widget.picker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Wheel adapter that inflates itemResource and writes getItemText into its text view. When
 * maxTextSize is given, the row at currentItem is created at that size and the others at minTextSize.
 */
abstract class TextWheelAdapter @JvmOverloads constructor(
    protected val context: Context,
    private val itemResource: Int,
    private var itemTextResource: Int = 0,
    private val currentItem: Int = -1,
    private val maxTextSize: Int = 0,
    private val minTextSize: Int = 0
) {
    private val itemViews = ArrayList<TextView>()

    abstract fun getItemText(index: Int): CharSequence?

    open fun getCount(): Int = 0

    /**
     * Falls back to getCount, so a subclass may override either one.
     */
    open fun getItemsCount(): Int = getCount()

    fun setItemTextResource(itemTextResource: Int) {
        this.itemTextResource = itemTextResource
    }

    fun getItemViews(): List<TextView> = itemViews

    open fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View = getView2(index, cachedView, parent)!!

    open fun getView2(index: Int, cachedView: View?, parent: ViewGroup?): View? {
        val view = cachedView ?: LayoutInflater.from(context).inflate(itemResource, parent, false)
        // A value of 0 means the inflated root itself is the TextView. Otherwise the id is looked
        // up inside the row.
        val textView = if (itemTextResource == 0) view as TextView else view.findViewById(itemTextResource)
        textView.text = getItemText(index)
        // Sizing and collecting happen only on inflation. A reused view keeps the size it got for
        // its first index.
        if (cachedView == null) {
            if (maxTextSize > 0) textView.textSize = (if (index == currentItem) maxTextSize else minTextSize).toFloat()
            itemViews.add(textView)
        }
        return view
    }
}
