/*
 * Offset calculator for QMUIPullRefreshLayout that places the target at maxOffset minus half of
 * totalRange and half of startOffset, capped at maxOffset - startOffset.
 */
package com.quamedex.zhw.pro.widget.qmuirefresh

class TargetOffsetCalculator : QMUIPullRefreshLayout.OffsetCalculator {

    override fun calculateTargetOffset(
        pullDistance: Int,
        refreshOffset: Int,
        startOffset: Int,
        maxOffset: Int,
        minOffset: Int,
        totalRange: Int
    ): Int {

        var target = get_negtive_offset(pullDistance, refreshOffset, startOffset, maxOffset, minOffset, totalRange)
        return target;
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
        // Each half uses integer division, so maxOffset 300, totalRange 200 and startOffset 50
        // give 300 - (100 + 25) = 175.
        val curPullOffset =
            (maxOffset - ((totalRange) / 2 + startOffset / 2))

        return Math.min(curPullOffset, maxOffset - startOffset)
    }
}
