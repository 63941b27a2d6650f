/*
 * Draws a drawable inside text, centred on the text's middle rather than on the line box. getSize
 * leaves the font metrics untouched, so a tall image does not make the line taller.
 */
package com.quamedex.zhw.lite.widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * An image in the text, centred on the line's text, with marginLeft and marginRight (px) beside it.
 */
class CenteredImageSpan(
    private val drawable: Drawable,
    private val marginLeft: Int,
    private val marginRight: Int
) : ReplacementSpan() {

    init {
        // Gives a drawable with no bounds its intrinsic size, which getSize and draw both read.
        if (drawable.bounds.isEmpty) drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return marginLeft + drawable.bounds.width() + marginRight
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val metrics = paint.fontMetricsInt
        // ascent is negative; for example, baseline 50, ascent -20 and descent 5 give 50 + (-15)/2
        // = 43.
        val textCenter = y + (metrics.descent + metrics.ascent) / 2
        canvas.save()
        canvas.translate(x + marginLeft, (textCenter - drawable.bounds.height() / 2).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
