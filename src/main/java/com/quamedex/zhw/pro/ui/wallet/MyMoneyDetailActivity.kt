/*
 * Shows the signed-in user's money-detail records as a paged list, with pull-to-refresh and
 * load-more. initData sets up the RecyclerView, adapter, footer and empty view, then asks for page
 * 1. Pull refresh and the adapter's load-more callback both go through requestApi, which observes
 * the ViewModel's LiveData. A good response is appended to descList, which is cleared first on
 * refresh, and the footer state follows the size of the page. A failed response only ends the
 * spinner or marks the load-more as failed.
 */
package com.quamedex.zhw.pro.ui.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.MyMoneyDetailAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.vo.MyMoneyDetailVO
import com.quamedex.zhw.pro.widget.EmptyWidget
import com.quamedex.zhw.pro.widget.LoadMoreFooterView
import com.quamedex.zhw.pro.widget.qmuirefresh.QMUIPullRefreshLayout
import com.quamedex.zhw.pro.widget.titilebar.TitleBarListener
import kotlinx.android.synthetic.main.activity_my_money_detail.*

class MyMoneyDetailActivity : BaseAppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    // Backing list handed to the adapter at construction; the response handler mutates it and then
    // calls notifyDataSetChanged.
    private var descList = ArrayList<MyMoneyDetailVO>()

    private var myMoneyDetailAdapter = MyMoneyDetailAdapter(descList)

    // Used both as the requested page size and as the threshold for deciding the last page.
    private val pageSize: Int = 10

    private val myMoneyDetailVM: MyMoneyDetailVM by lazy {
        ViewModelProviders.of(this).get(MyMoneyDetailVM::class.java)
    }

    // Assigned in initData before the first request, because the response handler may read it.
    lateinit var emptyWidget: EmptyWidget

    override fun getContentViewId(): Int {
        return R.layout.activity_my_money_detail
    }

    // A refresh asks for page 1 and shows the loading state; a load-more asks for the page after
    // the items already held.
    private fun requestApi(isRefresh: Boolean) {
        var param = HashMap<String, String>()
        param["token"] = userStorage.get("user_token", "").toString()
        param["pageSize"] = pageSize.toString()
        if (isRefresh) {
            param["page"] = "1"
        } else {
            // next page number, derived from the items already loaded
            val num = descList.size / pageSize + 1
            // With 20 items loaded num is 20 / 10 + 1 = 3, and integer division gives 25 items a
            // num of 3 as well.
            param["page"] = num.toString()
        }
        // Load-more shows its progress in the adapter footer, so the screen-wide loading state is
        // only used for refresh.
        if (isRefresh) {
            loadingState.value = true
        }
        myMoneyDetailVM.requestMyMoneyDetailList2(param).observe(this, androidx.lifecycle.Observer {
            // Any status other than 1 ends the loading or load-more state and returns before the
            // list is touched.
            if (it?.status != 1) {
                if (isRefresh) {
                    loadingState.value = false
                    refreshLayout.finishRefresh()
                } else {
                    myMoneyDetailAdapter.loadMoreFail()
                }
                return@Observer
            }
            // The list is cleared only after a successful refresh, so a failed refresh leaves the
            // old items on screen.
            if (isRefresh) {
                loadingState.value = false
                descList.clear()
                refreshLayout.finishRefresh()
            }

            descList.addAll(it?.data!!)
            val responseSize = it?.data?.size

            // a short page means there is nothing more to load
            if (responseSize!! < pageSize) {
                // For example, 7 items ends loading, while exactly 10 keeps it open; the next
                // request may then return 0 items and end it.
                myMoneyDetailAdapter.loadMoreEnd()
            } else {
                myMoneyDetailAdapter.loadMoreComplete()
            }
            myMoneyDetailAdapter.notifyDataSetChanged()

            // The empty view is attached only when a successful response leaves the list with no
            // items.
            if (descList.size == 0) {
                myMoneyDetailAdapter.emptyView = emptyWidget
            }
        })
    }


    override fun initData() {
        val inflater = LayoutInflater.from(this)

        val parent = recyclerViewDesc.parent as ViewGroup

        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // added to it.
        val v = inflater.inflate(R.layout.layout_data_null, parent, false)

        // The root of layout_data_null must be an EmptyWidget, or this cast throws.
        emptyWidget = v as EmptyWidget

        recyclerViewDesc.layoutManager = LinearLayoutManager(this)

        recyclerViewDesc.adapter = myMoneyDetailAdapter

        myMoneyDetailAdapter.setLoadMoreView(LoadMoreFooterView());
        // The adapter calls onLoadMoreRequested when the list scrolls to its end.
        myMoneyDetailAdapter.setOnLoadMoreListener(this, recyclerViewDesc)

        requestApi(true)
    }


    // The left title button closes the screen; the center and right buttons do nothing.
    override fun initEvent() {
        title_bar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }
            override fun onCenterClick(v: View) {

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

    override fun onLoadMoreRequested() {
        requestApi(false)
    }
}
