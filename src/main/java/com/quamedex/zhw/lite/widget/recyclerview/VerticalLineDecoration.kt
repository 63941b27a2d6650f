package com.quamedex.zhw.lite.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space (px) between the items of a vertical list, none after the last.
 */
class VerticalLineDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view with no adapter position (-1) and an empty adapter both fall outside the range
        // and get no space.
        outRect.set(0, 0, 0, if (position in 0 until count - 1) space else 0)
    }
}
