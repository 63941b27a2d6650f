package com.quamedex.zhw.lite.widget.wheelpicker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * WheelView adapter: inflates itemResource for each item and writes getItemText into its text
 * view (the view with the id given to setItemTextResource, else the item's root TextView).
 */
abstract class TextItemAdapter(protected val context: Context, private val itemResource: Int) {

    private var itemTextResource = 0
    private val itemViews = ArrayList<View>()

    abstract fun getItemCount(): Int

    abstract fun getItemText(i: Int): CharSequence?

    fun setItemTextResource(itemTextResource: Int) {
        this.itemTextResource = itemTextResource
    }

    /** The text views of the items made so far. */
    fun getItemViews(): List<View> = itemViews

    open fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(itemResource, parent, false)
        val textView: TextView = if (itemTextResource == 0) view as TextView else view.findViewById(itemTextResource)
        textView.text = getItemText(index)
        if (convertView == null) itemViews.add(textView)
        return view
    }
}
