/*
 * Snaps a PagerGridLayoutManager by whole pages. On a fling, the target is the first item of the
 * page chosen from the velocity. After a drag, the snap view is the first attached child on the
 * nearest page, and its page start sets the remaining scroll distance.
 */
package com.quamedex.zhw.pro.widget.pagergrid

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Makes a PagerGridLayoutManager settle on whole pages after a drag or fling.
 */
class PagerGridSnapHelper : SnapHelper() {

    /**
     * This is a hard cast, so another layout manager throws here, whereas the two methods below
     * return nothing for it.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val manager = layoutManager as PagerGridLayoutManager
        val distance = manager.distanceToPage(manager.getPageIndex(manager.getPosition(targetView)))
        return if (manager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val manager = layoutManager as? PagerGridLayoutManager ?: return null
        val page = manager.findNearestPage()
        for (i in 0 until manager.childCount) {
            val child = manager.getChildAt(i) ?: continue
            if (manager.getPageIndex(manager.getPosition(child)) == page) return child
        }
        return null
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val manager = layoutManager as? PagerGridLayoutManager ?: return RecyclerView.NO_POSITION
        // An empty list has no page, so no snap position is given.
        if (manager.itemCount == 0) return RecyclerView.NO_POSITION
        val velocity = if (manager.canScrollHorizontally()) velocityX else velocityY
        return manager.firstPositionOfPage(manager.findTargetPage(velocity))
    }
}
