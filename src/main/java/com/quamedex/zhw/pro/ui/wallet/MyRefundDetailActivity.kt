/*
 * Shows the signed-in user's refund records as a paged list, with pull-to-refresh and load-more at
 * the bottom. initData sets up the adapter and empty view, then loads the first page. Both a pull
 * refresh and the adapter's load-more callback go through requestApi, which works out the page
 * number and observes the view model's result. descList is the same list object the adapter
 * displays, so clearing it or adding to it and then notifying the adapter is how the screen
 * updates.
 */
package com.quamedex.zhw.pro.ui.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.MyRefundDetailAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.vo.MyRefundDetailVO
import com.quamedex.zhw.pro.widget.EmptyWidget
import com.quamedex.zhw.pro.widget.LoadMoreFooterView as LoadMoreFooter
import com.quamedex.zhw.pro.widget.qmuirefresh.QMUIPullRefreshLayout
import com.quamedex.zhw.pro.widget.titilebar.TitleBarListener
import kotlinx.android.synthetic.main.activity_my_refund_detail.*

/**
 * 退款明细
 */
class MyRefundDetailActivity : BaseAppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    override fun getContentViewId(): Int = R.layout.activity_my_refund_detail

    // The view model is created only on first use, through ViewModelLoader, and is scoped to this
    // activity.
    private val viewModelDelegate = lazy(ViewModelLoader(this))
    private var descList = ArrayList<MyRefundDetailVO>()
    // The adapter is built on descList itself, so descList must be changed in place; assigning a
    // new list would leave the adapter showing the old one.
    private var myRefundDetailAdapter = MyRefundDetailAdapter(descList)
    private val pageSize = 10
    lateinit var emptyWidget: EmptyWidget


    override fun initData() {
        val inflater = LayoutInflater.from(this)
        // The empty view takes its layout params from the RecyclerView's parent but is not
        // attached there; the adapter shows it once the list turns out empty.
        emptyWidget = inflater.inflate(
            R.layout.layout_data_null,
            recyclerViewRefundDesc.parent as ViewGroup,
            false
        ) as EmptyWidget
        emptyWidget.setEmptyData("暂无退款记录")
        recyclerViewRefundDesc.layoutManager = LinearLayoutManager(this)
        recyclerViewRefundDesc.adapter = myRefundDetailAdapter
        myRefundDetailAdapter.setLoadMoreView(LoadMoreFooter())
        myRefundDetailAdapter.setOnLoadMoreListener(this, recyclerViewRefundDesc)
        // This is the first load, so the list starts at page 1 and the loading indicator is shown.
        requestApi(true)
    }

    override fun initEvent() {
        title_bar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View) {
            }

            override fun onRightClick(v: View) {
            }
        })

        refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
            override fun onRefresh() {
                requestApi(true)
            }
        })
    }

    private fun requestApi(isRefresh: Boolean) {
        // A load-more request works out the next page from how many rows are loaded: 20 rows with
        // a page size of 10 gives 20 / 10 + 1 = 3.
        val page: Int = if (isRefresh) 1 else descList.size / pageSize + 1
        if (isRefresh) {
            loadingState.value = true
        }
        getMyMoneyDetailVM().getRefundList(
            userStorage.get("user_token", "") as String,
            page, pageSize
        ).observe(this, Observer { response ->
            if (isRefresh) {
                // Only refresh calls show the loading indicator and pull animation, so only they
                // stop them here.
                loadingState.value = false
                refreshLayout.finishRefresh()
            }
            if (response != null) {
                if (response.status == 1) {
                    if (isRefresh) {
                        // The list is cleared only once a refresh succeeds, so a failed refresh
                        // leaves the old rows on screen.
                        descList.clear()
                    }
                    descList.addAll(response.data?.list!!)
                    // A page shorter than pageSize is taken as the last one; loadMoreEnd stops
                    // further load-more callbacks.
                    if (response.data?.list?.size!! < pageSize) {
                        myRefundDetailAdapter.loadMoreEnd()
                    } else {
                        myRefundDetailAdapter.loadMoreComplete()
                    }
                    myRefundDetailAdapter.notifyDataSetChanged()

                    // The empty view is set only when a successful response leaves no rows at all.
                    if (descList.size == 0) {
                        myRefundDetailAdapter.emptyView = emptyWidget
                    }
                } else if (!isRefresh) {
                    // Only load-more failures go to the adapter, so its footer leaves the loading
                    // state; a failed refresh only stops the indicators above.
                    myRefundDetailAdapter.loadMoreFail()
                }
            } else if (!isRefresh) {
                myRefundDetailAdapter.loadMoreFail()
            }
        })
    }

    override fun onLoadMoreRequested() {
        requestApi(false)
    }

    private fun getMyMoneyDetailVM(): MyMoneyDetailVM = viewModelDelegate.value


    // ViewModelLoader is a Function0 so it can be passed directly to lazy to build the view model.
    class ViewModelLoader(private val activity: FragmentActivity) : Function0<MyMoneyDetailVM> {
        override fun invoke(): MyMoneyDetailVM =
            ViewModelProvider(activity).get(MyMoneyDetailVM::class.java)
    }
}
