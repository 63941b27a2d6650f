/*
 * Places items in pages of rows x columns cells, one page after another along the scroll axis. A
 * single pixel offset, from which every cell position is derived, records the scroll.
 * onLayoutChildren and scrollBy clamp that offset and then call fill, which recycles views that
 * are off screen and attaches the missing ones on the visible pages. When scrolling goes idle, the
 * nearest page is compared with currentPage and the listeners hear about any change.
 * PagerGridSnapHelper relies on the page helpers at the bottom to settle on page boundaries.
 */
package com.quamedex.zhw.pro.widget.pagergrid

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in pages of rows x columns cells, pages side by side (HORIZONTAL) or stacked
 * (VERTICAL), and tells its listeners when another page has settled.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, private val orientation: Int) :
    RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }

    interface OnPageChangeListener {
        fun onPageSelected(pageIndex: Int)
        fun onPageDeselected(pageIndex: Int)
    }

    private val listeners = ArrayList<OnPageChangeListener>()
    private val perPage = rows * columns
    /**
     * Pixels scrolled from the start of page 0 along the scroll axis, kept within 0..maxOffset.
     */
    private var offset = 0
    /**
     * The page last reported to listeners. It changes only when scrolling becomes idle.
     */
    private var currentPage = 0

    private val pageWidth get() = width - paddingLeft - paddingRight
    private val pageHeight get() = height - paddingTop - paddingBottom
    private val pageSpan get() = if (orientation == HORIZONTAL) pageWidth else pageHeight
    /**
     * Ceiling division: 10 items at 6 per page give 2 pages.
     */
    private val pageCount get() = (itemCount + perPage - 1) / perPage

    fun addOnPageChangeListener(listener: OnPageChangeListener) {
        listeners.add(listener)
    }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    /**
     * Auto-measure is off, so the onMeasure below decides the height itself.
     */
    override fun isAutoMeasureEnabled() = false

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val width = View.MeasureSpec.getSize(widthSpec)
        var height = View.MeasureSpec.getSize(heightSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        // Without an exact height, the first item is measured at cell width, and rows times its
        // height plus padding is the wanted height. For example, an 80px item in 2 rows wants
        // 160px, capped by any AT_MOST limit.
        if (heightMode != View.MeasureSpec.EXACTLY && state.itemCount > 0) {
            val child = recycler.getViewForPosition(0)
            val cellWidth = (width - paddingLeft - paddingRight) / columns
            child.measure(
                View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, child.layoutParams.height)
            )
            val wanted = child.measuredHeight * rows + paddingTop + paddingBottom
            // The measuring view goes back to the recycler so layout can reuse it.
            recycler.recycleView(child)
            height = if (heightMode == View.MeasureSpec.AT_MOST) minOf(wanted, height) else wanted
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Nothing is placed in the pre-layout pass; only the real pass positions views.
        if (state.isPreLayout) return
        // All views are scrapped so fill re-adds each one at its cell for the current offset.
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            offset = 0
            return
        }
        // Clamping handles a shrunk dataset or view, such as an offset left on page 3 when only 2
        // pages remain.
        offset = offset.coerceIn(0, maxOffset())
        fill(recycler)
    }

    /**
     * The start of the last page: 3 pages with a span of 500 give 1000.
     */
    private fun maxOffset() = maxOf(0, (pageCount - 1) * pageSpan)

    /**
     * For example, with 2 rows, 3 columns, HORIZONTAL, a pageWidth of 300, no padding and offset
     * 0, position 7 is page 1, index 1. Its cell is 100 wide, with left 100 + 300 = 400 and top 0.
     */
    private fun cellRect(position: Int): Rect {
        val page = position / perPage
        val index = position % perPage
        val cellWidth = pageWidth / columns
        val cellHeight = pageHeight / rows
        var left = paddingLeft + index % columns * cellWidth
        var top = paddingTop + index / columns * cellHeight
        if (orientation == HORIZONTAL) left += page * pageWidth - offset else top += page * pageHeight - offset
        return Rect(left, top, left + cellWidth, top + cellHeight)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        // Drops children that are now fully outside the view. scrollBy has already shifted them.
        val visible = Rect(0, 0, width, height)
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            if (!Rect.intersects(visible, Rect(child.left, child.top, child.right, child.bottom))) {
                removeAndRecycleView(child, recycler)
            }
        }
        val attached = HashSet<Int>()
        // Positions already on screen are skipped below so they are not added twice.
        for (i in 0 until childCount) attached.add(getPosition(getChildAt(i)!!))
        // Before the view has a size, pageSpan is 0, and the divisions below need it to be
        // positive.
        if (pageSpan <= 0) return
        val firstPage = offset / pageSpan
        // Takes the pages overlapping [offset, offset + pageSpan). At offset 250 with a span of
        // 500, these are pages 0 and 1.
        val lastPage = minOf(pageCount - 1, (offset + pageSpan - 1) / pageSpan)
        for (position in firstPage * perPage until minOf(itemCount, (lastPage + 1) * perPage)) {
            if (position in attached) continue
            val rect = cellRect(position)
            if (!Rect.intersects(visible, rect)) continue
            val view = recycler.getViewForPosition(position)
            addView(view)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            // Each child is forced to its cell size minus margins. layoutDecoratedWithMargins then
            // places it inside the cell.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(rect.width() - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rect.height() - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY)
            )
            layoutDecoratedWithMargins(view, rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun canScrollHorizontally() = orientation == HORIZONTAL

    override fun canScrollVertically() = orientation == VERTICAL

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dx, recycler)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dy, recycler)

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler): Int {
        // The return value is the clamped part of delta. Returning less than was asked tells
        // RecyclerView that the edge was reached.
        val target = (offset + delta).coerceIn(0, maxOffset())
        val consumed = target - offset
        offset = target
        // Children move opposite to the offset change before fill checks what is visible.
        if (orientation == HORIZONTAL) offsetChildrenHorizontal(-consumed) else offsetChildrenVertical(-consumed)
        fill(recycler)
        return consumed
    }

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageSpan <= 0) return
        // Rounds to the nearest page: offset 260 with a span of 500 gives page 1.
        val page = (offset + pageSpan / 2) / pageSpan
        if (page == currentPage) return
        val old = currentPage
        currentPage = page
        // Each listener hears the old page deselected before the new page is selected.
        listeners.forEach {
            it.onPageDeselected(old)
            it.onPageSelected(page)
        }
    }

    fun getPageIndex(position: Int) = position / perPage

    fun firstPositionOfPage(page: Int) = page * perPage

    /**
     * Positive when the page lies ahead of the offset, negative when it lies behind, and 0 once
     * aligned.
     */
    fun distanceToPage(page: Int) = page * pageSpan - offset

    fun findTargetPage(velocity: Int): Int {
        if (pageSpan <= 0) return 0
        // A forward fling goes to the page after the one containing offset. Zero or negative
        // velocity goes one back from the page holding the view's far edge. For example, with a
        // span of 500 and offset 600, forward gives 2 and back gives 1099 / 500 - 1 = 1.
        val page = if (velocity > 0) offset / pageSpan + 1 else (offset + pageSpan - 1) / pageSpan - 1
        return page.coerceIn(0, maxOf(0, pageCount - 1))
    }

    fun findNearestPage(): Int = if (pageSpan <= 0) 0 else (offset + pageSpan / 2) / pageSpan

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
        // Gives only the sign along the scroll axis: -1, 0 or 1 toward the target item's page.
        val direction = Integer.signum(distanceToPage(getPageIndex(targetPosition))).toFloat()
        return if (orientation == HORIZONTAL) PointF(direction, 0f) else PointF(0f, direction)
    }
}
