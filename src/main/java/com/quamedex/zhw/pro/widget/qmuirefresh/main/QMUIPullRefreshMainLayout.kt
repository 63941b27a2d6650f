/*
 * Fills the base layout's two factory methods with MainPageRefreshView and
 * MainTargetOffsetCalculator. It relays the base offset and reset hooks to one
 * OnPullRefreshListener.
 */
package com.quamedex.zhw.pro.widget.qmuirefresh.main

import android.content.Context
import android.util.AttributeSet
import com.quamedex.zhw.pro.widget.qmuirefresh.QMUIPullRefreshLayout

/**
 * Home page pull-to-refresh: the main page's Lottie refresh view and offset rule, and a listener that
 * also hears every offset change and the return to rest.
 */
class QMUIPullRefreshMainLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    QMUIPullRefreshLayout(context, attrs) {

    interface MainPullListener : QMUIPullRefreshLayout.PullListener

    interface MainOffsetCalculator : QMUIPullRefreshLayout.OffsetCalculator

    interface OnPullRefreshListener : QMUIPullRefreshLayout.RefreshListener {
        fun onPullReset()
        fun onPullOffsetChanged(offset: Int, maxOffset: Int, refreshOffset: Int)
    }

    private var pullRefreshListener: OnPullRefreshListener? = null

    fun setOnPullRefreshListener(listener: OnPullRefreshListener) {
        pullRefreshListener = listener
        // The same object is also registered as the base RefreshListener, so it receives onRefresh
        // too.
        setRefreshListener(listener)
    }

    /**
     * Called from the base constructor before this class's fields are set, so it uses only
     * context.
     */
    override fun createPullView(): PullListener = MainPageRefreshView(context)

    override fun createOffsetCalculator(): OffsetCalculator = MainTargetOffsetCalculator()

    override fun onOffsetChanged(offset: Int, maxOffset: Int, refreshOffset: Int) {
        pullRefreshListener?.onPullOffsetChanged(offset, maxOffset, refreshOffset)
    }

    override fun onReset() {
        pullRefreshListener?.onPullReset()
    }
}
