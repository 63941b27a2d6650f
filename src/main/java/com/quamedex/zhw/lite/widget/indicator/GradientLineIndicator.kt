/*
 * Draws a gradient bar along the bottom edge that slides and stretches from tab to tab while the
 * pager scrolls. onPositionDataProvide stores each tab's box, and onPageScrolled interpolates the
 * bar's edges between the current and next box using left and right for the chosen mode. onDraw
 * then paints the result.
 */
package com.quamedex.zhw.lite.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * Rounded line under the current tab, shaded from startColor to endColor, that follows the
 * pager's scroll. mode: 0 as wide as the tab, 1 as wide as its text, 2 lineWidth wide and centred.
 */
class GradientLineIndicator(
    context: Context,
    private val startColor: Int,
    private val endColor: Int
) : View(context), IPagerIndicator {

    var mode = 0
    var lineWidth = 10 * context.resources.displayMetrics.density
    var lineHeight = 3 * context.resources.displayMetrics.density
    var roundRadius = 0f

    private var positions: List<PositionData> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineRect = RectF()

    /**
     * Mode 2 centres the line on the tab: mLeft 100, width 80 and lineWidth 30 give 125, and right
     * gives 155. Any mode other than 0 and 1 takes this branch.
     */
    private fun left(d: PositionData): Float = when (mode) {
        0 -> d.mLeft.toFloat()
        1 -> d.mContentLeft.toFloat()
        else -> d.mLeft + (d.width() - lineWidth) / 2
    }

    private fun right(d: PositionData): Float = when (mode) {
        0 -> d.mRight.toFloat()
        1 -> d.mContentRight.toFloat()
        else -> d.mLeft + (d.width() + lineWidth) / 2
    }

    override fun onDraw(canvas: Canvas) {
        if (lineRect.width() <= 0) return
        // The gradient spans the bar's current edges, so it is rebuilt on each draw and always
        // runs from startColor to endColor across the bar, whatever its width.
        paint.shader = LinearGradient(lineRect.left, 0f, lineRect.right, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positions.isEmpty()) return
        // Both indices are clamped to the last tab, so on that tab next equals current and the bar
        // stays put.
        val current = positions[minOf(position, positions.size - 1)]
        val next = positions[minOf(position + 1, positions.size - 1)]
        // For example, position 1 with offset 0.25, between lefts 100 and 200, gives 125.
        lineRect.left = left(current) + (left(next) - left(current)) * positionOffset
        lineRect.right = right(current) + (right(next) - right(current)) * positionOffset
        lineRect.top = height - lineHeight
        lineRect.bottom = height.toFloat()
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }
}
