/*
 * Draws its title centred twice: first in textColor, then in clipColor inside a strip whose width
 * and side come from clipPercent and leftToRight. The magicindicator navigator drives the strip
 * through the IPagerTitleView callbacks. Each callback goes through clip, which stores the percent
 * and the direction and then redraws.
 */
package com.quamedex.zhw.pro.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Tab title drawn in textColor, with the part the pager has moved onto redrawn in clipColor.
 */
class ColorClipTabView(context: Context) : View(context), IPagerTitleView {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var text = ""
    private var textColor = 0
    private var clipColor = 0
    private var clipPercent = 0f
    private var leftToRight = true

    init {
        // Adds 10dp of horizontal padding on each side, in pixels. onMeasure adds it to the text
        // width.
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setText(text: String) {
        this.text = text
        // Text and text size change the measured width, so they request layout. Colour changes
        // only need invalidate.
        requestLayout()
    }

    fun setTextSize(size: Int) {
        paint.textSize = size.toFloat()
        requestLayout()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun setClipColor(color: Int) {
        clipColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = paint.fontMetrics
        setMeasuredDimension(
            resolveSize(paint.measureText(text).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((fm.descent - fm.ascent).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val x = (width - paint.measureText(text)) / 2
        // This baseline centres the glyph box. For example, height 40, ascent -12 and descent 4
        // give (40 - 4 + 12) / 2 = 24.
        val y = (height - paint.descent() - paint.ascent()) / 2
        paint.color = textColor
        canvas.drawText(text, x, y, paint)
        if (clipPercent <= 0f) return
        canvas.save()
        // For example, width 100 and clipPercent 0.3 give a strip over 0..30 from the left, or
        // over 70..100 from the right.
        val clipWidth = width * clipPercent
        if (leftToRight) canvas.clipRect(0f, 0f, clipWidth, height.toFloat())
        else canvas.clipRect(width - clipWidth, 0f, width.toFloat(), height.toFloat())
        paint.color = clipColor
        canvas.drawText(text, x, y, paint)
        canvas.restore()
    }

    private fun clip(percent: Float, fromLeft: Boolean) {
        clipPercent = percent
        leftToRight = fromLeft
        invalidate()
    }

    /**
     * Selected fills the strip fully. Deselected clears it, and onDraw then skips the second pass.
     */
    override fun onSelected(index: Int, totalCount: Int) = clip(1f, true)

    override fun onDeselected(index: Int, totalCount: Int) = clip(0f, true)

    /**
     * The leaving tab keeps 1 - leavePercent of its colour (0.75 at 0.25). Its strip is anchored
     * on the side opposite the entering tab's.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) =
        clip(1 - leavePercent, !leftToRight)

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) =
        clip(enterPercent, leftToRight)
}
