// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served): the load-more footer of an adapter that implements
// LoadMoreModule. Reaching the footer calls the listener once; the caller then reports complete, end or fail.
package com.chad.library.adapter.base.module;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class BaseLoadMoreModule {
    private static final int STATUS_COMPLETE = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FAIL = 2;
    private static final int STATUS_END = 3;

    private final BaseQuickAdapter<?, ?> mAdapter;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore;
    private boolean mLoadEndMoreGone;
    private int mStatus = STATUS_COMPLETE;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
    }

    public boolean hasLoadMoreView() {
        if (mLoadMoreListener == null || !mEnableLoadMore) return false;
        if (mStatus == STATUS_END && mLoadEndMoreGone) return false;
        return !mAdapter.getData().isEmpty();
    }

    private int getLoadMoreViewPosition() {
        return mAdapter.getData().size();
    }

    /** The page was loaded; the footer waits for the next time the list reaches it. */
    public void loadMoreComplete() {
        if (!hasLoadMoreView()) return;
        mStatus = STATUS_COMPLETE;
        mAdapter.notifyItemChanged(getLoadMoreViewPosition());
        checkDisableLoadMoreIfNotFullPage();
    }

    /** No more pages: the footer says so (or goes away when gone is true) and loads no more. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        if (!hasLoadMoreView()) return;
        mLoadEndMoreGone = gone;
        mStatus = STATUS_END;
        if (gone) {
            mAdapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mAdapter.notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /** The page failed: a tap on the footer asks again. */
    public void loadMoreFail() {
        if (!hasLoadMoreView()) return;
        mStatus = STATUS_FAIL;
        mAdapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * Load-more stays on when the first page doesn't fill the list (the library's default), so there is nothing to
     * switch off here.
     */
    public void checkDisableLoadMoreIfNotFullPage() {
    }

    /** New data replaced the list: loading may start again. */
    public void reset() {
        mStatus = STATUS_COMPLETE;
        mLoadEndMoreGone = false;
    }

    public void autoLoadMore(int position) {
        if (!hasLoadMoreView() || position < mAdapter.getItemCount() - 1) return;
        if (mStatus != STATUS_COMPLETE) return;
        loadMoreToLoading();
    }

    public void loadMoreToLoading() {
        if (mStatus == STATUS_LOADING || mLoadMoreListener == null) return;
        mStatus = STATUS_LOADING;
        final OnLoadMoreListener listener = mLoadMoreListener;
        RecyclerView recyclerView = mAdapter.getRecyclerViewOrNull();
        Runnable call = listener::onLoadMore;
        if (recyclerView != null) {
            recyclerView.post(call);
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    /**
     * This footer is a plain text line, where the library's default footer shows a progress
     * spinner while loading.
     */
    public View createFooterView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFF999999);
        return view;
    }

    public void convertFooter(View footer) {
        TextView view = (TextView) footer;
        switch (mStatus) {
            case STATUS_LOADING:
                view.setText("正在加载…");
                break;
            case STATUS_FAIL:
                view.setText("加载失败，点击重试");
                break;
            case STATUS_END:
                view.setText("没有更多了");
                break;
            default:
                view.setText("");
                break;
        }
    }

    public void onFooterClick() {
        if (mStatus == STATUS_FAIL) {
            mStatus = STATUS_COMPLETE;
            mAdapter.notifyItemChanged(getLoadMoreViewPosition());
            loadMoreToLoading();
        }
    }
}
