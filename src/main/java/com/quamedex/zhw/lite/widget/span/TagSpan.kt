/*
 * Replaces its range of text with a badge drawn in the span's own colours. getSize and draw
 * measure the same text and add strokeWidth the same way, so the reserved width and the drawn box
 * agree.
 */
package com.quamedex.zhw.lite.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text as a tag: a rounded box filled with bgColor and outlined with borderColor,
 * the text in textColor. Spaces around the text pad the box.
 */
class TagSpan @JvmOverloads constructor(
    context: Context,
    private val bgColor: Int,
    private val borderColor: Int,
    private val textColor: Int,
    private val radius: Float = 2 * context.resources.displayMetrics.density
) : ReplacementSpan() {

    /**
     * Half a dp, for example 1.5 px at density 3.
     */
    private val strokeWidth = context.resources.displayMetrics.density / 2
    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // For example, text 60 px wide with a 1.5 px stroke reserves 63 px.
        return (paint.measureText(text, start, end) + strokeWidth * 2).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val width = paint.measureText(text, start, end)
        val metrics = paint.fontMetrics
        // The box runs from the font's ascent to its descent around the baseline and is shifted
        // right by the stroke width.
        rect.set(x + strokeWidth, y + metrics.ascent, x + width + strokeWidth, y + metrics.descent)
        // The paint is shared with the surrounding text, so its colour and style are saved here
        // and put back at the end.
        val oldColor = paint.color
        val oldStyle = paint.style
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = borderColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.style = Paint.Style.FILL
        paint.color = textColor
        canvas.drawText(text, start, end, x + strokeWidth, y.toFloat(), paint)
        paint.color = oldColor
        paint.style = oldStyle
    }
}
