/*
 * Lets the user drag one content view down to reveal a spinner and start a refresh. Touches pass
 * through onInterceptTouchEvent and onTouchEvent, which start a pull only when the content is at
 * its top and no refresh is running. moveTo shifts the content and spinner to an offset, and
 * animateTo springs to 0 or to the refresh position. targetOffset is the state that both layout
 * and the touch path read, and startRefresh and finishRefresh set and clear the refreshing flag.
 */
package com.quamedex.zhw.lite.widget.qmuirefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ProgressBar

/**
 * Pull-to-refresh container for one content view. Pulling the content down past the refresh
 * spinner's height and releasing starts a refresh (RefreshListener / OnPullRefreshListener
 * onRefresh); finishRefresh moves it back.
 */
class QMUIPullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    fun interface RefreshListener {
        fun onRefresh()
    }

    interface OnPullRefreshListener {
        /** offset: how far the content is pulled; total: the furthest it goes; refreshOffset: where a release refreshes. */
        fun onPullProgress(offset: Int, total: Int, refreshOffset: Int)

        fun onRefresh()

        /** The content is back at its place. */
        fun onPullReset()
    }

    /**
     * Added as a child in init, so ensureTarget has to skip it when looking for the content.
     */
    private val refreshView = ProgressBar(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var refreshListener: RefreshListener? = null
    private var pullListener: OnPullRefreshListener? = null
    private var target: View? = null
    private var targetOffset = 0
    private var refreshing = false
    private var dragging = false
    private var initialY = 0f
    private var animator: ValueAnimator? = null

    init {
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(refreshView, LayoutParams(size, size))
        refreshView.visibility = View.INVISIBLE
    }

    fun setRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
    }

    fun setOnPullRefreshListener(listener: OnPullRefreshListener?) {
        pullListener = listener
    }

    fun isRefreshing(): Boolean = refreshing

    /**
     * Clears the flag before animating, so when the animation ends at 0 it reports onPullReset.
     */
    fun finishRefresh() {
        refreshing = false
        animateTo(0)
    }

    /** Starts a refresh after delay ms, as if the user had pulled and released. */
    fun setToRefreshDirectly(delay: Long) {
        // The check runs when the delay ends, so a refresh that started in the meantime is not
        // started twice.
        postDelayed({ if (!refreshing) startRefresh() }, delay)
    }

    /**
     * For example, a 36 dp spinner at density 3 is 108 px, so a release at 216 px refreshes and
     * the pull stops at 432. Both values are 0 until the spinner is measured.
     */
    private val refreshOffset get() = refreshView.measuredHeight * 2

    private val maxOffset get() = refreshOffset * 2

    private fun ensureTarget(): View? {
        // Caches the first child that isn't the spinner; with no such child it stays null, which
        // turns pulling off.
        if (target == null) target = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== refreshView }
        return target
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        ensureTarget()?.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
        )
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val content = ensureTarget()
        if (content != null) {
            val top = paddingTop + targetOffset
            content.layout(paddingLeft, top, paddingLeft + content.measuredWidth, top + content.measuredHeight)
        }
        val left = (measuredWidth - refreshView.measuredWidth) / 2
        val refreshTop = refreshViewTop()
        refreshView.layout(left, refreshTop, left + refreshView.measuredWidth, refreshTop + refreshView.measuredHeight)
    }

    /** The spinner sits in the middle of the gap the pull opens above the content. */
    private fun refreshViewTop(): Int = paddingTop + (targetOffset - refreshView.measuredHeight) / 2

    private fun moveTo(offset: Int) {
        val content = ensureTarget() ?: return
        // Shifts by the difference without a new layout pass; moving from 100 to 150 moves the
        // content 50 px.
        content.offsetTopAndBottom(offset - targetOffset)
        targetOffset = offset
        refreshView.offsetTopAndBottom(refreshViewTop() - refreshView.top)
        refreshView.visibility = if (offset > 0) View.VISIBLE else View.INVISIBLE
        pullListener?.onPullProgress(offset, maxOffset, refreshOffset)
        invalidate()
    }

    private fun animateTo(offset: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(targetOffset, offset).apply {
            duration = 300
            addUpdateListener { moveTo(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Also runs when an animator is cancelled; the reset is reported only if the
                    // content ended at 0 with no refresh running.
                    if (targetOffset == 0 && !refreshing) pullListener?.onPullReset()
                }
            })
            start()
        }
    }

    private fun startRefresh() {
        // Set before the animation and the listeners, so canStartPull and setToRefreshDirectly
        // already see a refresh in progress.
        refreshing = true
        animateTo(refreshOffset)
        refreshListener?.onRefresh()
        pullListener?.onRefresh()
    }

    /**
     * With no content the comparison is null == false, which is false, so no pull starts.
     */
    private fun canStartPull() = isEnabled && !refreshing && ensureTarget()?.canScrollVertically(-1) == false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canStartPull()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> checkDragStart(ev.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    private fun checkDragStart(y: Float) {
        // For example, with a slop of 24, a touch down at 100 and a move to 130 start the drag and
        // move initialY to 124, so the pull grows from 0 instead of jumping by the slop.
        if (!dragging && y - initialY > touchSlop) {
            dragging = true
            initialY += touchSlop
            animator?.cancel()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragging && !canStartPull()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> initialY = ev.y
            MotionEvent.ACTION_MOVE -> {
                checkDragStart(ev.y)
                // The content follows half the finger's travel: 300 px down gives 150, capped at
                // maxOffset.
                if (dragging) moveTo(((ev.y - initialY) * DRAG_RATE).toInt().coerceIn(0, maxOffset))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // The refreshOffset > 0 test keeps an unmeasured spinner from turning every
                // release into a refresh.
                if (targetOffset >= refreshOffset && refreshOffset > 0) startRefresh() else animateTo(0)
            }
        }
        return true
    }

    private companion object {
        const val DRAG_RATE = 0.5f
    }
}
