/*
 * Offsets grid items so column gaps are equal by splitting each gap between the two neighbouring
 * cells, optionally adding outer edges. The column is the adapter position modulo spanCount, so
 * every item counts as one column wide.
 */
package com.quamedex.zhw.pro.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(spanCount: Int, spacing: Int, includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {
    private val spanCount: Int
    private val spacing: Int
    private val includeEdge: Boolean

    init {
        this.spanCount = spanCount
        this.spacing = spacing
        this.includeEdge = includeEdge
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view);//当前view的位置
        val column = position % spanCount; //当前view所在的列
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so every gap and both edges total 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // The first row also gets top spacing, and every row gets bottom spacing.
            if (position < spanCount) {
                outRect.top = spacing
                outRect.bottom = spacing
            } else {
                outRect.bottom = spacing
            }
        } else {
            // With the same numbers the offsets are 0/20, 10/10 and 20/0, giving 30 between
            // columns and none at the edges.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Only rows after the first get top spacing, so vertical space appears between rows
            // alone.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
