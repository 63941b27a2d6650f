/*
 * Holds a refresh view and one content view. A downward drag on content that is already at its top
 * moves the content by half the finger travel, and the offset calculator places the refresh view.
 * moveTo is where offsets change: it shifts both views, reports progress to the pull view and
 * calls onOffsetChanged. Releasing at or past refreshOffset starts a refresh and parks the content
 * there. Otherwise, and after finishRefresh, an animation returns the content to 0, and onReset
 * fires.
 */
package com.quamedex.zhw.pro.widget.qmuirefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Pull-to-refresh container for one content view. Pulling the content down past the refresh view's
 * height and releasing starts a refresh (RefreshListener.onRefresh); finishRefresh moves it back.
 */
open class QMUIPullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    interface PullListener {
        fun onPullProgress(distance: Int, total: Int, extra: Int)
        fun stop()
        fun startRefresh()
    }

    interface OffsetCalculator {
        fun calculateTargetOffset(
            pullDistance: Int, refreshOffset: Int, startOffset: Int, maxOffset: Int, minOffset: Int, totalRange: Int
        ): Int
    }

    interface RefreshListener {
        fun onRefresh()
    }

    /**
     * Initialised during the base constructor, so a subclass's createPullView runs before that
     * subclass's own fields are set.
     */
    private val pullView: PullListener = createPullView()
    /**
     * The pull view must also be a View, or this cast fails.
     */
    private val refreshView = pullView as View
    private val calculator: OffsetCalculator = createOffsetCalculator()
    /**
     * The minimum downward travel, in pixels, before a move counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var refreshListener: RefreshListener? = null
    private var target: View? = null
    /**
     * Content displacement below its resting top, in pixels. It is 0 at rest.
     */
    private var targetOffset = 0
    private var refreshing = false
    private var dragging = false
    private var initialY = 0f
    private var animator: ValueAnimator? = null

    init {
        addView(refreshView)
    }

    protected open fun createPullView(): PullListener = CommonRefreshView(context)

    protected open fun createOffsetCalculator(): OffsetCalculator = TargetOffsetCalculator()

    protected open fun onOffsetChanged(offset: Int, maxOffset: Int, refreshOffset: Int) {}

    protected open fun onReset() {}

    fun setRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    fun finishRefresh() {
        refreshing = false
        pullView.stop()
        animateTo(0)
    }

    /**
     * Does nothing if a refresh has started in the meantime.
     */
    fun setToRefreshDirectly(delay: Long) {
        postDelayed({ if (!refreshing) startRefresh() }, delay)
    }

    /**
     * A refresh triggers once the content is pulled by the refresh view's height, taken as the
     * larger of its measured and declared heights.
     */
    private val refreshOffset get() = maxOf(refreshView.measuredHeight, refreshView.layoutParams?.height ?: 0)

    /**
     * Pulling stops at twice that height, so a 60px refresh view allows 120px.
     */
    private val maxOffset get() = refreshOffset * 2

    private fun ensureTarget(): View? {
        // Takes the first child that is not the refresh view. Once found, it stays cached for the
        // life of the layout.
        if (target == null) target = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== refreshView }
        return target
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The content gets exactly the layout size minus padding. The refresh view is measured
        // from its own layout params.
        ensureTarget()?.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
        )
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val content = ensureTarget() ?: return
        val top = paddingTop + targetOffset
        content.layout(paddingLeft, top, paddingLeft + content.measuredWidth, top + content.measuredHeight)
        val left = (measuredWidth - refreshView.measuredWidth) / 2
        val refreshTop = refreshViewTop()
        refreshView.layout(left, refreshTop, left + refreshView.measuredWidth, refreshTop + refreshView.measuredHeight)
    }

    private fun refreshViewTop(): Int {
        val height = refreshView.measuredHeight
        // The calculator's result, added below the top padding, becomes the refresh view's top.
        return paddingTop + calculator.calculateTargetOffset(targetOffset, refreshOffset, height, targetOffset, -height, targetOffset)
    }

    private fun moveTo(offset: Int) {
        val content = ensureTarget() ?: return
        // offsetTopAndBottom applies a delta, so the change is taken from the old targetOffset
        // before that field is updated.
        content.offsetTopAndBottom(offset - targetOffset)
        targetOffset = offset
        refreshView.offsetTopAndBottom(refreshViewTop() - refreshView.top)
        if (!refreshing && refreshOffset > 0) {
            // Progress is capped at refreshOffset plus the overshoot. For example, refreshOffset
            // 60 and offset 80 report 60, 60 and 20.
            pullView.onPullProgress(minOf(offset, refreshOffset), refreshOffset, maxOf(0, offset - refreshOffset))
        }
        onOffsetChanged(offset, maxOffset, refreshOffset)
        invalidate()
    }

    private fun animateTo(offset: Int) {
        // Cancels any running animation so that two animations never drive moveTo at once.
        animator?.cancel()
        animator = ValueAnimator.ofInt(targetOffset, offset).apply {
            duration = 300
            addUpdateListener { moveTo(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Fires onReset only when the content is back at rest and no refresh has begun
                    // in the meantime.
                    if (targetOffset == 0 && !refreshing) onReset()
                }
            })
            start()
        }
    }

    private fun startRefresh() {
        // refreshing is set first, so moveTo calls from this animation no longer report pull
        // progress.
        refreshing = true
        animateTo(refreshOffset)
        pullView.startRefresh()
        refreshListener?.onRefresh()
    }

    /**
     * A pull can start only when the layout is enabled, not refreshing, and the content can't
     * scroll further up. Missing content blocks it.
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
        // Touches are taken over only after a downward move beyond the slop. Until then, children
        // keep them.
        return dragging
    }

    private fun checkDragStart(y: Float) {
        if (!dragging && y - initialY > touchSlop) {
            dragging = true
            // Moving the start point by the slop makes the pull begin at 0 instead of jumping by
            // the slop distance.
            initialY += touchSlop
            animator?.cancel()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Once dragging, events are still handled even if canStartPull turns false.
        if (!dragging && !canStartPull()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> initialY = ev.y
            MotionEvent.ACTION_MOVE -> {
                checkDragStart(ev.y)
                // Half the finger travel, clamped: 150px down gives 75, up to at most maxOffset.
                if (dragging) moveTo(((ev.y - initialY) * DRAG_RATE).toInt().coerceIn(0, maxOffset))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // Releasing at or past refreshOffset refreshes. A refresh view of zero height
                // never triggers one.
                if (targetOffset >= refreshOffset && refreshOffset > 0) startRefresh() else animateTo(0)
            }
        }
        return true
    }

    companion object {
        private const val DRAG_RATE = 0.5f
    }
}
