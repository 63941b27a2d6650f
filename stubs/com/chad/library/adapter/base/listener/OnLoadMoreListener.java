// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served): the list reached its load-more footer.
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
