/*
 * Keeps the tag summary and the review list in separate sub-layouts, each rebuilt by its own
 * setter. The sort lines only flip a flag and report it: the widget never reorders reviews itself.
 * The listener is expected to pass a reordered list back through setAppraiseData.
 */
package com.quamedex.zhw.lite.ui.detail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quamedex.zhw.lite.vo.RenterDetailVO

/**
 * Renters' reviews of an account: the review tags with their counts, then the reviews. On the
 * detail page (showAll false) it shows the first few and a "more" line; showing all, it offers
 * sorting by praise or by time.
 */
class RentAppraiseWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnAppraiseListener {
        fun onFavorSort(favor: Boolean)

        fun onTimeSort(time: Boolean)

        fun onMoreClick()
    }

    private val tagLayout = LinearLayout(context).apply { orientation = VERTICAL }
    private val listLayout = LinearLayout(context).apply { orientation = VERTICAL }
    private var listener: OnAppraiseListener? = null
    /**
     * Kept in fields across rebuilds, so each tap flips the state left by the previous tap, not
     * the one last drawn.
     */
    private var favorSort = false
    private var timeSort = false

    init {
        RentWidgetRows.vertical(this)
        addView(tagLayout)
        addView(listLayout)
    }

    fun setOnAppraiseListener(listener: OnAppraiseListener?) {
        this.listener = listener
    }

    fun setAppraiseTagData(tags: List<RenterDetailVO.MarkTag>?) {
        tagLayout.removeAllViews()
        if (tags.isNullOrEmpty()) return
        // Tags read like "好评(5)  准时(2)"; a null tag name shows as just "(5)".
        val text = tags.joinToString("  ") { "${it.tagName.orEmpty()}(${it.num})" }
        tagLayout.addView(RentWidgetRows.line(context, text, hint = true))
    }

    fun setAppraiseData(showAll: Boolean, appraises: List<RenterDetailVO.Appraise>?) {
        // The heading and the sort lines are recreated too, so every call redraws the whole list
        // part.
        listLayout.removeAllViews()
        listLayout.addView(RentWidgetRows.heading(context, "租号评价"))
        if (showAll) {
            listLayout.addView(RentWidgetRows.link(context, "好评优先", null).apply {
                setOnClickListener {
                    favorSort = !favorSort
                    listener?.onFavorSort(favorSort)
                }
            })
            listLayout.addView(RentWidgetRows.link(context, "按时间", null).apply {
                setOnClickListener {
                    timeSort = !timeSort
                    listener?.onTimeSort(timeSort)
                }
            })
        }
        val list = appraises.orEmpty()
        // With no reviews only the "暂无评价" line follows; even in preview mode no "more" line is
        // added.
        if (list.isEmpty()) {
            listLayout.addView(RentWidgetRows.line(context, "暂无评价", hint = true))
            return
        }
        // In preview, 10 reviews show the first 3 plus the "more" line. That line also appears
        // when there are 3 or fewer.
        val shown = if (showAll) list else list.take(PREVIEW_COUNT)
        shown.forEach { appraise ->
            listLayout.addView(RentWidgetRows.line(context, "${appraise.nickname.orEmpty()}  ${appraise.addTime.orEmpty()}", hint = true))
            listLayout.addView(RentWidgetRows.line(context, appraise.content))
        }
        if (!showAll) {
            listLayout.addView(RentWidgetRows.link(context, "查看全部评价", null).apply {
                setOnClickListener { listener?.onMoreClick() }
            })
        }
    }

    private companion object {
        const val PREVIEW_COUNT = 3
    }
}
