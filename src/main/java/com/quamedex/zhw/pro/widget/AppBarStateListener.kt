/*
 * Maps the app bar's vertical offset to one of three states and calls onStateChanged only when the
 * state differs from the last one recorded. An offset of zero means fully expanded, an offset
 * whose size reaches the total scroll range means collapsed, and anything between counts as IDLE.
 */
package com.quamedex.zhw.pro.widget

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 监听appbar整体滑动状态的监听(扩展、折叠、中间状态)
 */
abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {
    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first callback at a middle offset reports nothing.
     */
    private var state = State.IDLE
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED)
            }
            state = State.EXPANDED
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED)
            }
            state = State.COLLAPSED
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE)
            }
            state = State.IDLE
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
