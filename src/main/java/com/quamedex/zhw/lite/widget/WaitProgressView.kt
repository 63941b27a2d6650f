/*
 * Draws a rounded track in grey across the whole view, then a red fill of the same height from the
 * left edge. The fill is value / maxValue of the width, kept between 0 and 1. Setting either
 * property redraws.
 */
package com.quamedex.zhw.lite.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Rounded progress bar of a wait: filled to value / maxValue.
 */
class WaitProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var maxValue = 100f
        set(value) {
            field = value
            invalidate()
        }

    var value = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = Color.parseColor("#EEEEEE")
        canvas.drawRoundRect(rect, radius, radius, paint)
        // A maxValue of 0 or less draws no fill; otherwise the ratio is clamped. Example: 30 of
        // 100 on a 300px view fills 90px, and 150 of 100 fills all 300px.
        val fraction = if (maxValue > 0) (value / maxValue).coerceIn(0f, 1f) else 0f
        if (fraction <= 0f) return
        // Only `right` changes; left, top and bottom keep the full-view values set above.
        rect.right = width * fraction
        paint.color = Color.parseColor("#F6194F")
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
