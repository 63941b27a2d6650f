/*
 * Indicator of a fixed 36×18dp size. Each onDraw reads the banner's page count and current
 * position from the BaseIndicator `config`, paints a translucent dark pill over the whole view and
 * writes "position/count" centred in white. The right gravity is set on `config` for the banner to
 * place the view.
 */
package com.quamedex.zhw.lite.widget.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.BaseIndicator

/**
 * Banner indicator showing "current/total" in a dark pill at the banner's bottom right.
 */
class BannerNumberIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseIndicator(context, attrs) {

    private val pillWidth = dp(36f)
    private val pillHeight = dp(18f)
    private val pill = RectF()

    init {
        // mPaint is the paint inherited from BaseIndicator; 11sp is converted to px once here.
        mPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
        mPaint.textAlign = Paint.Align.CENTER
        config.setGravity(IndicatorConfig.Direction.RIGHT)
    }

    private fun dp(value: Float) = value * resources.displayMetrics.density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs, so the view is always the pill's size.
        setMeasuredDimension(pillWidth.toInt(), pillHeight.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val count = config.indicatorSize
        // With one page or none nothing is drawn, but the view still takes its 36×18dp.
        if (count <= 1) return
        pill.set(0f, 0f, width.toFloat(), height.toFloat())
        mPaint.color = Color.parseColor("#66000000")
        canvas.drawRoundRect(pill, pill.height() / 2, pill.height() / 2, mPaint)
        mPaint.color = Color.WHITE
        val baseline = pill.centerY() - (mPaint.descent() + mPaint.ascent()) / 2
        // currentPosition counts from 0, hence +1: position 2 of 5 pages shows "3/5".
        canvas.drawText("${config.currentPosition + 1}/$count", pill.centerX(), baseline, mPaint)
    }
}
