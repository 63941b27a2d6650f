package com.quamedex.zhw.pro.widget.qmuirefresh

import android.content.Context
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

class QMUIDefaultRefreshView(context: Context) : AppCompatImageView(context),
    QMUIPullRefreshLayout.PullListener {
    private val progressDrawable: CircularProgressDrawable = CircularProgressDrawable(context)
    private var size = 0

    override fun onPullProgress(distance: Int, total: Int, extra: Int) {
        // Once the refresh spin is running, pull updates are ignored so they cannot overwrite that
        // animation.
        if (progressDrawable!!.isRunning) {
            return
        }
        var start = 0f
        // E.g. distance 50, total 100 gives trim end 0.425 and rotation 0.2; at distance == total
        // they reach 0.85 and 0.4. Only rotation keeps growing with extra.
        val end = trimScale * distance / total
        var rotation = distance * rotationScale / total
        if (extra > 0) {
            /**
             * 如果 distance 已经到了最大的尺寸，则通过 extra 来进行设置超过 total 之后的旋转纠正
             */
            rotation += rotationScale * extra / total
        }
        progressDrawable!!.setArrowEnabled(true)
        progressDrawable!!.setStartEndTrim(start, end)
        progressDrawable!!.setProgressRotation(rotation)
    }

    override fun stop() {
        progressDrawable!!.stop()
    }

    override fun startRefresh() {
        progressDrawable!!.start()
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored; the view is always size by size pixels, as set in init or
        // setSize.
        setMeasuredDimension(size, size)
    }

    /**
     * Set the colors used in the progress animation.
     * The first color will also be the color of the bar that grows in response to a user swipe gesture.
     *
     * @param colors Array of ColorInt colors used in the progress animation.
     */
    fun setColorSchemeColors(@ColorInt vararg colors: Int) {
        progressDrawable!!.setColorSchemeColors(*colors)
    }

    /**
     * Set the color resources used in the progress animation from color resources.
     * The first color will also be the color of the bar that grows in response to a user swipe gesture.
     *
     * @param colorResIds int array of color resources.
     */
    fun setColorSchemeResources(@ColorRes vararg colorResIds: Int) {
        val context = getContext()
        val colorRes: IntArray = IntArray(colorResIds.size)
        for (i in colorResIds.indices) {
            colorRes[i] = ContextCompat.getColor(context, colorResIds.get(i))
        }
        setColorSchemeColors(*colorRes)
    }

    /**
     * Set sizes for the progress indicator.
     *
     * @param style the size parameter.
     * @see CircularProgressDrawable.LARGE
     *
     * @see CircularProgressDrawable.DEFAULT
     */
    fun setSize(style: Int) {
        // Any style other than LARGE or DEFAULT returns early and leaves size unchanged.
        if (style != CircularProgressDrawable.LARGE && style != CircularProgressDrawable.DEFAULT) {
            return
        }
        val metrics: DisplayMetrics = getResources().getDisplayMetrics()
        if (style == CircularProgressDrawable.LARGE) {
            // Size is dp times density, e.g. 56 at density 3.0 gives 168 px.
            size = (largeSize * metrics.density).toInt()
        } else {
            size = (smallSize * metrics.density).toInt()
        }
        // force the bounds of the progress circle inside the circle view to
        // update by setting it to null before updating its size and then re-setting it
        setImageDrawable(null)
        progressDrawable!!.setStyle(style)
        setImageDrawable(progressDrawable)
    }

    companion object {
        /**
         * These live in the companion object, so every instance shares them; alpha 255 is fully
         * opaque.
         */
        private var drawableAlpha: Int = 255
        private var trimScale: Float = 0.85f
        private var rotationScale: Float = 0.4f
        private var smallSize: Int = 40
        private var largeSize: Int = 56
    }

    init {
        progressDrawable!!.setStyle(CircularProgressDrawable.LARGE)
        progressDrawable.alpha = drawableAlpha
        progressDrawable.arrowScale = 0.8f
        setImageDrawable(progressDrawable)
        val metrics: DisplayMetrics = getResources().getDisplayMetrics()
        // The measured size starts at 40 dp, even with the LARGE drawable style, until setSize is
        // called.
        size = (smallSize * metrics.density).toInt()
    }
}
