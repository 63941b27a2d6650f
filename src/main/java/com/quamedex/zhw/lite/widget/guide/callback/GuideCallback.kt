package com.quamedex.zhw.lite.widget.guide.callback

import android.graphics.RectF
import com.quamedex.zhw.lite.widget.guide.GuideBuilder

/**
 * Places a guide's tip layout. Before the tip is shown the builder calls onLayout with the space
 * right of and below the highlighted view (px), the view's rect in the guide layer, and the
 * MarginInfo to fill: a non-zero right (bottom) margin aligns the tip to the right (bottom) edge,
 * else to the left (top). offset is a shift the caller may add to its margins.
 */
abstract class GuideCallback @JvmOverloads constructor(protected val offset: Float = 0f) {

    /**
     * Forwards to onShown, so a subclass may override either one. Overriding onLayout without
     * calling super skips onShown.
     */
    open fun onLayout(vw: Float, vh: Float, rectF: RectF, marginInfo: GuideBuilder.MarginInfo) {
        onShown(vw, vh, rectF, marginInfo)
    }

    /** onLayout under its other name. */
    open fun onShown(l: Float, t: Float, rectF: RectF, marginInfo: GuideBuilder.MarginInfo) {}
}
