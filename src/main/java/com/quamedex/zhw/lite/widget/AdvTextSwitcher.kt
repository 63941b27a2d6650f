/*
 * Shows one text from a list at a time and, while the loop runs, fades to the next one every
 * INTERVAL_MS. updateTexts fills `texts` and resets `index` to the first entry, startLoop posts
 * the self-reposting `next` runnable, and stopLoop clears it. The `looping` flag outlives
 * detaching: onDetachedFromWindow only drops the pending runnable, and onAttachedToWindow restarts
 * the loop when the flag is still set. Call updateTexts before startLoop, because a tick with
 * fewer than two texts ends the loop.
 */
package com.quamedex.zhw.lite.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView

/**
 * Shows its texts one after another, switching every few seconds while the loop runs (the search
 * bar's hint words). Text size and colour come from android:textSize and android:textColor.
 */
class AdvTextSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    private val texts = ArrayList<String>()
    private var index = 0
    private var looping = false
    /**
     * Each tick reposts itself, so one startLoop keeps it going until removeCallbacks. With 0 or 1
     * texts it returns without reposting, which ends the loop until the next startLoop. Example
     * with 3 texts at index 2: (2 + 1) % 3 = 0, so it wraps to the first.
     */
    private val next = object : Runnable {
        override fun run() {
            if (texts.size < 2) return
            index = (index + 1) % texts.size
            setText(texts[index])
            postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize, android.R.attr.textColor))
        // getDimension already gives pixels, so the 14sp default is converted to px here too, and
        // the factory applies the value with COMPLEX_UNIT_PX.
        val textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
        val textColor = a.getColor(1, Color.parseColor("#999999"))
        a.recycle()
        // The factory must be set before any setText; TextSwitcher builds its two alternating
        // TextViews from it.
        setFactory {
            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                setTextColor(textColor)
                gravity = Gravity.CENTER_VERTICAL
                setSingleLine()
            }
        }
        inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    /**
     * Returns the backing list itself, so a later updateTexts changes what the caller holds.
     */
    fun getLoopTexts(): List<String> = texts

    /** Replaces the texts and shows the first. */
    fun updateTexts(newTexts: List<String>?) {
        texts.clear()
        newTexts?.let { texts.addAll(it) }
        index = 0
        // setCurrentText switches without the fade animation, and shows "" when the list is empty.
        setCurrentText(texts.firstOrNull() ?: "")
    }

    fun startLoop() {
        // Clearing first keeps repeated calls from queuing a second runnable, which would make the
        // texts switch twice as often.
        stopLoop()
        looping = true
        postDelayed(next, INTERVAL_MS)
    }

    fun stopLoop() {
        looping = false
        removeCallbacks(next)
    }

    /** The text shown now, or "" when there is none. */
    fun getCurrentText(): String = texts.getOrNull(index) ?: ""

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first switch after reattaching comes a full interval later.
        if (looping) startLoop()
    }

    override fun onDetachedFromWindow() {
        // Only the pending tick is dropped; `looping` is kept so a later attach resumes.
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL_MS = 3000L
    }
}
