/*
 * Supplies the load-more adapter with its footer layout and the ids of the views shown while
 * loading, after a failed load and when no more items remain.
 */
package com.quamedex.zhw.pro.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.quamedex.zhw.pro.R

class LoadMoreFooterView : LoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.layout_recycler_loadmore_footer
    }

    override fun getLoadingViewId(): Int {
        return R.id.loading
    }

    override fun getLoadFailViewId(): Int {
        return R.id.fail
    }

    override fun getLoadEndViewId(): Int {
        return R.id.end
    }
}
