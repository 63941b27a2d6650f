/*
 * Rebuilds all of its children from the adapter whenever an adapter is set or the adapter calls
 * notifyDataChanged, and each rebuild replaces every tag view. Each view's click handler captures
 * its position. At click time it forwards the tap to whatever listener is set then, so a listener
 * set after the tags exist still receives taps.
 */
package com.quamedex.zhw.pro.widget.tagflowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * FlowLayout filled from a TagAdapter; a tap on a tag is passed to the OnTagClickListener.
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlowLayout(context, attrs) {

    private var onTagClickListener: OnTagClickListener? = null

    var adapter: TagAdapter<*>? = null
        set(value) {
            // Unhooks the previous adapter so its later notifications no longer rebuild this
            // layout.
            field?.onDataChanged = null
            field = value
            value?.onDataChanged = { fillTags() }
            fillTags()
        }

    interface OnTagClickListener {
        fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean
    }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        onTagClickListener = listener
    }

    private fun fillTags() {
        removeAllViews()
        val tags = adapter ?: return
        for (i in 0 until tags.getCount()) {
            val view = createView(tags, i)
            // The listener is read when the tap happens, so it may be null and the tap is then
            // ignored.
            view.setOnClickListener { onTagClickListener?.onTagClick(it, i, this) }
            addView(view)
        }
    }

    private fun <T> createView(tags: TagAdapter<T>, position: Int): View =
        tags.getView(this, position, tags.getItem(position))
}
