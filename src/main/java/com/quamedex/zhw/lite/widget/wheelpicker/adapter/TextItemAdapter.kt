/*
 * Renames two TextWheelAdapter members for subclasses: the wheel calls getItemsCount and getItem,
 * which forward to getItemCount and getItemView.
 */
package com.quamedex.zhw.lite.widget.wheelpicker.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quamedex.zhw.pro.widget.picker.adapter.TextWheelAdapter

/**
 * WheelView adapter: pro's TextWheelAdapter under the names lite's code overrides (getItemCount,
 * getItemView).
 */
abstract class TextItemAdapter(context: Context, itemResource: Int) : TextWheelAdapter(context, itemResource) {

    abstract fun getItemCount(): Int

    override fun getItemsCount(): Int = getItemCount()

    /**
     * The default goes to the base class's getItem, not to the override below, so it does not loop
     * back into itself.
     */
    open fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View = super.getItem(index, convertView, parent)

    override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View = getItemView(index, cachedView, parent)
}
