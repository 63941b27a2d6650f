package com.quamedex.zhw.lite.widget

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Reports when an AppBarLayout becomes fully expanded, fully collapsed or sits in between; only
 * changes of that state are reported, not every offset.
 */
abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
    enum class AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset that falls in between is not reported. A first offset that
     * is fully expanded or fully collapsed is reported.
     */
    private var state = AppBarState.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val newState = when {
            // Zero is tested first, so a bar with a totalScrollRange of 0 counts as EXPANDED, not
            // COLLAPSED.
            verticalOffset == 0 -> AppBarState.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> AppBarState.COLLAPSED
            else -> AppBarState.IDLE
        }
        if (newState != state) {
            state = newState
            onStateChanged(appBarLayout, newState)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState)
}
