package com.quamedex.zhw.lite.ui.web

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Black full-screen holder for a page's full-screen view (a video); it takes every touch so
 * nothing below reacts.
 */
class FullscreenContainer(context: Context) : FrameLayout(context) {

    init {
        setBackgroundColor(Color.BLACK)
        // Fills the parent, so the video covers the whole page.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Consuming every touch keeps taps from reaching the page behind.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = true
}
