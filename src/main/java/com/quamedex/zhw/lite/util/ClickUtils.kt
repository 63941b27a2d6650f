package com.quamedex.zhw.lite.util

/**
 * App-wide guard against double taps, for click handlers that have no view at hand.
 */
object ClickUtils {

    private const val MIN_INTERVAL_MS = 500L

    private var lastClickTime = 0L

    /** True when the previous call was less than half a second ago; the time is then kept. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // Calls at 1000 ms and 1300 ms: the second is fast and the time stays 1000; one at 1600 ms
        // is not fast. A clock set back gives a negative gap, which counts as not fast.
        val fast = now - lastClickTime in 0 until MIN_INTERVAL_MS
        if (!fast) lastClickTime = now
        return fast
    }
}
