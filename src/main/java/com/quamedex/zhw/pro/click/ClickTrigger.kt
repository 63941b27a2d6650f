/*
 * Drops repeat clicks on a view that come within an interval. The last click time and the interval
 * are kept in the view's own tags, so no outside state is shared.
 */
package com.quamedex.zhw.pro.click

import android.view.View
import com.quamedex.zhw.pro.R

fun isTriggerAllowed(view: View): Boolean {
    return view.checkAndRecord()
}

fun <T : View> T.clickWithTrigger(time: Long = 600L, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (isTriggerAllowed(this))
            block(this)
    }
}

/**
 * 在已有的点击回调里使用：间隔内的重复点击不执行 block
 */
fun clickWithTrigger(view: View, block: (View) -> Unit) {
    if (isTriggerAllowed(view)) block(view)
}

private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.triggerLastTimeKey) != null) getTag(R.id.triggerLastTimeKey) as Long else 600L
    set(value) {
        setTag(R.id.triggerLastTimeKey, value)
    }

private var <T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.triggerDelayKey) != null) getTag(R.id.triggerDelayKey) as Long else 600L
    set(value) {
        setTag(R.id.triggerDelayKey, value)
    }


/**
 * 查看点击事件是否在触发范围内
 */
private fun <T : View> T.checkAndRecord(): Boolean {
    val currentTime = System.currentTimeMillis()
    val diff = (currentTime - triggerLastTime)
    val result = diff >= triggerDelay
    // The time is recorded even for a refused click, so rapid tapping keeps extending the blocked
    // window. With a 600 ms delay, taps at 0, 400 and 800 ms let only the first through.
    triggerLastTime = currentTime
    return result
}
