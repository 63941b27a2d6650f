package com.quamedex.zhw.lite.widget.guide.shape

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.quamedex.zhw.lite.widget.guide.GuideBuilder

/**
 * The hole a guide cuts in its dimmed layer: the highlighted view's rect grown by dx and dy, with
 * corner radii rx and ry, its edge blurred by blurRadius. draw paints the hole, opaque, into the
 * layer's light bitmap.
 */
open class HighlightShape @JvmOverloads constructor(
    protected val dx: Float,
    protected val dy: Float,
    protected val blurRadius: Float,
    protected val rx: Float = 0f,
    protected val ry: Float = 0f
) {

    protected fun newPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        // SOLID keeps the shape fully opaque and adds a soft fringe outside it. A blurRadius of 0
        // or less leaves a hard edge.
        if (blurRadius > 0) maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID)
    }

    open fun draw(bitmap: Bitmap, viewPosInfo: GuideBuilder.ViewPosInfo) {
        val rect = viewPosInfo.rect
        // Grows each side by dx or dy. For example, a rect 100 wide with dx 8 gives a hole 116
        // wide.
        val hole = RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy)
        Canvas(bitmap).drawRoundRect(hole, rx, ry, newPaint())
    }
}
