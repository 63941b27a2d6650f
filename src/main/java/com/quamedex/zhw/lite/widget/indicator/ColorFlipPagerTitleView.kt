/*
 * Draws one tab title whose colour and size switch between a selected and an unselected look as
 * the navigator reports selection and swipe progress. All four callbacks go through showSelected,
 * which derives both looks from the colour last given to setTextColor. The getContent* methods
 * give the navigator the box of the text.
 */
package com.quamedex.zhw.lite.widget.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

/**
 * Tab title that switches to its selected look when a swipe passes half way: the text colour,
 * full for the selected tab and faded for the others, and the size, selectedScale times larger
 * when selected. setTextSize takes px.
 */
class ColorFlipPagerTitleView @JvmOverloads constructor(
    context: Context,
    private val selectedScale: Float = 1f
) : AppCompatTextView(context), IMeasurablePagerTitleView {

    private var selectedColor = currentTextColor
    private val bounds = Rect()

    init {
        gravity = Gravity.CENTER
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setSingleLine()
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * Records the colour so that showSelected can derive the faded shade from it.
     */
    override fun setTextColor(color: Int) {
        selectedColor = color
        super.setTextColor(color)
    }

    fun setTypeFace(typeface: Typeface?) {
        setTypeface(typeface)
    }

    private fun showSelected(selected: Boolean) {
        // Goes to super so the faded colour is not stored as selectedColor; for example 0xFF2080FF
        // fades to 0x992080FF, keeping the RGB and replacing the alpha.
        super.setTextColor(if (selected) selectedColor else Color.argb(0x99, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)))
        val scale = if (selected) selectedScale else 1f
        // Scaling leaves the laid-out size unchanged, so neighbouring tabs don't move.
        scaleX = scale
        scaleY = scale
    }

    override fun onSelected(index: Int, totalCount: Int) = showSelected(true)

    override fun onDeselected(index: Int, totalCount: Int) = showSelected(false)

    /**
     * At exactly half way the leaving tab gets 0.5, which is not below 0.5, so it turns unselected
     * just as the entering tab turns selected.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        showSelected(leavePercent < 0.5f)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        showSelected(enterPercent >= 0.5f)
    }

    private fun textWidth(): Int {
        paint.getTextBounds(text.toString(), 0, text.length, bounds)
        return bounds.width()
    }

    /**
     * For example, left 100, width 80 and text 40 give 100 + 40 - 20 = 120, using integer
     * division.
     */
    override fun getContentLeft(): Int = left + width / 2 - textWidth() / 2

    override fun getContentTop(): Int = (height / 2 - (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2).toInt()

    override fun getContentRight(): Int = left + width / 2 + textWidth() / 2

    override fun getContentBottom(): Int = (height / 2 + (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2).toInt()
}
