/*
 * Pager navigator for MagicIndicator that draws `circleCount` dots of 3dp radius, 8dp apart and
 * centred in the view, with the dot at `current` in the selected colour. The count and colours
 * come from the setters, and the selection only from onPageSelected. A tap on a touch that ends
 * anywhere in the view reports the nearest dot by x to the OnCircleClickListener.
 */
package com.quamedex.zhw.lite.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * A row of dots, one per page, the current page's dot in the selected colour; tapping a dot
 * reports its index to the OnCircleClickListener.
 */
class CircleNavigator(context: Context) : View(context), IPagerNavigator {

    interface OnCircleClickListener {
        fun onCircleClick(index: Int)
    }

    private val density = context.resources.displayMetrics.density
    private val radius = 3 * density
    private val spacing = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var circleCount = 0
    /**
     * Not checked against circleCount; if the count shrinks below it, no dot is drawn as selected.
     */
    private var current = 0
    private var normalColor = 0xFFCCCCCC.toInt()
    private var selectedColor = 0xFF666666.toInt()
    private var clickListener: OnCircleClickListener? = null

    fun setCircleCount(count: Int) {
        circleCount = count
        requestLayout()
        invalidate()
    }

    fun setNormalCircleColor(color: Int) {
        normalColor = color
        invalidate()
    }

    fun setSelectedCircleColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setCircleClickListener(listener: OnCircleClickListener?) {
        clickListener = listener
    }

    /**
     * Example at density 2 (radius 6, spacing 16) with 3 dots: 3 × 12 + 2 × 16 = 68px.
     */
    private fun rowWidth() = if (circleCount == 0) 0f else circleCount * 2 * radius + (circleCount - 1) * spacing

    /**
     * Continuing the example in a 200px view, the row starts at 66, so the centres are 72, 100 and
     * 128.
     */
    private fun centerX(index: Int) = (width - rowWidth()) / 2 + radius + index * (2 * radius + spacing)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps the wanted size within the parent's limits, for example capping it
        // under AT_MOST.
        setMeasuredDimension(
            resolveSize(rowWidth().toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        for (i in 0 until circleCount) {
            paint.color = if (i == current) selectedColor else normalColor
            canvas.drawCircle(centerX(i), cy, radius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener or dots, the default View handling applies.
        if (clickListener == null || circleCount == 0) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Only the horizontal distance counts: with centres 72, 100 and 128, a release at x 90
            // picks index 1. The tap does not move `current` itself.
            val index = (0 until circleCount).minByOrNull { kotlin.math.abs(centerX(it) - event.x) } ?: return true
            clickListener?.onCircleClick(index)
        }
        // Returning true also for ACTION_DOWN is what makes the later ACTION_UP arrive here.
        return true
    }

    /**
     * Scroll offsets are ignored, so the selection jumps when a page is selected rather than
     * sliding.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Measures again once attached, so the size follows the current dot count.
     */
    override fun onAttachToMagicIndicator() {
        requestLayout()
    }
}
