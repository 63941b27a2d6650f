/*
 * Offset calculator for QMUIPullRefreshMainLayout: calculateTargetOffset delegates to
 * get_negtive_offset, which subtracts half of totalRange and half of startOffset from maxOffset.
 */
package com.quamedex.zhw.pro.widget.qmuirefresh.main

class MainTargetOffsetCalculator : QMUIPullRefreshMainLayout.MainOffsetCalculator {
    override fun calculateTargetOffset(
        pullDistance: Int,
        refreshOffset: Int,
        startOffset: Int,
        maxOffset: Int,
        minOffset: Int,
        totalRange: Int
    ): Int {

        var target: Int =
             get_negtive_offset(pullDistance, refreshOffset, startOffset, maxOffset, minOffset, totalRange)
        return target
    }

    /**
     * maxOffset 减去 totalRange 与 startOffset 各一半，且不超过 maxOffset - startOffset
     */
    private fun get_negtive_offset(
        pullDistance: Int,
        refreshOffset: Int,
        startOffset: Int,
        maxOffset: Int,
        minOffset: Int,
        totalRange: Int
    ): Int {
        val curPullOffset = (maxOffset - ((totalRange) / 2 + startOffset / 2))

        // The cap takes effect only when the first value is larger. For example, maxOffset 300,
        // totalRange 20 and startOffset 100 give 300 - (10 + 50) = 240, which is capped to 200.
        return Math.min(curPullOffset, maxOffset - startOffset)
    }
}
