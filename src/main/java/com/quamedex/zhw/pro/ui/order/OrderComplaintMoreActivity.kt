/*
 * Shows a paged list of complaints for the order passed in the "orderId" extra, with
 * pull-to-refresh and load-more. initData reads the id and sets up the RecyclerView, its footer
 * and an empty view. initEvent registers the listeners and makes the first refresh request.
 * requestApi works out the page from the current list size and observes the view model's LiveData.
 * The list object is shared with the adapter, so it is changed in place and then the adapter is
 * notified.
 */
package com.quamedex.zhw.pro.ui.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.OrderComplaintMoreAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.OrderComplaintVO
import com.quamedex.zhw.pro.widget.EmptyWidget
import com.quamedex.zhw.pro.widget.LoadMoreFooterView as LoadMoreFooter
import com.quamedex.zhw.pro.widget.qmuirefresh.QMUIPullRefreshLayout
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_order_complaint_more.*

class OrderComplaintMoreActivity : BaseAppCompatActivity(),
    BaseQuickAdapter.RequestLoadMoreListener {

    val vm: OrderComplaintVM by lazy {
        ViewModelProvider(this)[OrderComplaintVM::class.java]
    }

    // The same instance is handed to the adapter below; replacing it would leave the adapter
    // showing a stale list.
    private var list = arrayListOf<OrderComplaintVO>()

    val adapter = OrderComplaintMoreAdapter(list)

    lateinit var emptyWidget: EmptyWidget

    private lateinit var orderId: String

    override fun initData() {
        // Throws if the extra was not supplied.
        orderId = intent.getStringExtra("orderId")!!
        // Inflating against the RecyclerView's parent without attaching it gives correct layout
        // params, and the adapter inserts the view itself when the list is empty.
        emptyWidget = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null, recycler_view
                .parent as ViewGroup, false
        )
                as EmptyWidget
        emptyWidget.setEmptyData(ResourceUtils.getString(R.string.complaint_data_null))
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter.setLoadMoreView(LoadMoreFooter())
        recycler_view.adapter = adapter
    }

    override fun initEvent() {
        adapter.setOnLoadMoreListener(this, recycler_view)
        titleBar?.setClickListener(object : TitleBarClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
            override fun onRefresh() {
                requestApi(true)
            }
        })
        requestApi(true)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_complaint_more
    }

    override fun onLoadMoreRequested() {
        requestApi(false)
    }

    fun requestApi(isRefresh: Boolean) {
        val params = hashMapOf<String, String>()
        // A refresh always asks for page 1; a load-more derives the page from what is loaded, e.g.
        // 20 items gives 20 / 10 + 1 = 3.
        if (isRefresh) {
            params["page"] = "1"
            loadingState.value = true
        } else {
            // Next page, 10 items per page
            params["page"] = "${list.size / 10 + 1}"
        }
        params["token"] = userStorage.get("user_token", "") as String
        params["orderId"] = orderId
        params["pageSize"] = "10"
        vm.loadComplaintList(params).observe(this, Observer {
            // Only status 1 is treated as success; anything else, or a null response, takes the
            // failure branch below.
            if (it != null && it.status == 1) {
                if (isRefresh) {
                    loadingState.value = false
                    refreshLayout.finishRefresh()
                    // The old items are cleared only after a successful refresh, so a failed
                    // refresh keeps what was shown.
                    list.clear()
                    adapter.notifyDataSetChanged()
                }
                it.data?.let { data ->
                    if (data.isNotEmpty()) {
                        list.addAll(data)
                        // A page shorter than 10 is taken as the last one, so loadMoreEnd stops
                        // further load-more requests.
                        if (data.size < 10) adapter.loadMoreEnd()
                        else adapter.loadMoreComplete()
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.loadMoreEnd()
                    }
                } ?: adapter.loadMoreEnd()
                // With nothing loaded, the empty widget is shown and the divider is hidden.
                if (list.size == 0) {
                    adapter.setEmptyView(emptyWidget)
                    v_line.visibility = View.GONE
                } else {
                    v_line.visibility = View.VISIBLE
                }
            } else {
                // A failed refresh only ends the loading state, while a failed load-more marks the
                // footer as failed.
                if (isRefresh) {
                    loadingState.value = false
                    refreshLayout.finishRefresh()
                } else {
                    adapter.loadMoreFail()
                }
            }
        })
    }
}
