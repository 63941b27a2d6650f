/*
 * Shows the user's order list as a paged, pull-to-refresh list of ten items per page and routes
 * taps on an order to its detail screen or to payment. requestApi fills the orderList instance
 * that the adapter was built on, so each successful response is followed by notifyDataSetChanged.
 * A refresh clears the list and restarts at page one, while load-more appends the next page. The
 * adapter decides whether more pages exist from the size of the last response. Bus events for
 * order failure and recharge pause open dialogs, and an order success event triggers a refresh.
 * Tapping pay first fetches the order's rental detail and only then opens the payment dialog
 * screen with it.
 */
package com.quamedex.zhw.pro.ui.order

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mobstat.StatService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.OrderListAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.vo.OrderVO
import com.quamedex.zhw.pro.vo.RenterDetailVO
import com.quamedex.zhw.pro.widget.EmptyWidget
import com.quamedex.zhw.pro.widget.LoadMoreFooterView
import com.quamedex.zhw.pro.widget.dialog.OrderFailDialog
import com.quamedex.zhw.pro.widget.dialog.RechargePauseDialog
import com.quamedex.zhw.pro.widget.qmuirefresh.QMUIPullRefreshLayout
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : BaseAppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    // Created lazily on first use and scoped to this activity, so the same OrderVM serves every
    // request made here.
    val vm: OrderVM by lazy { ViewModelProviders.of(this).get(OrderVM::class.java) }

    lateinit var emptyWidget: EmptyWidget
    private var orderList: ArrayList<OrderVO> = ArrayList()
    // The adapter holds this same orderList instance, so clearing or appending to orderList
    // changes what the adapter shows once it is notified.
    private var orderListAdapter: OrderListAdapter = OrderListAdapter(orderList)
    // Read once when the activity is constructed, so every list request made by this screen sends
    // this value.
    val token = userStorage.decodeString("user_token", "") as String

    override fun getContentViewId(): Int {
        return R.layout.activity_order_list
    }

    override fun initData() {
        // Inflated against the list's parent without attaching, so that the adapter can own it as
        // its empty view later.
        emptyWidget =
            LayoutInflater.from(this).inflate(
                R.layout.layout_data_null,
                recyclerViewOrder.parent as ViewGroup,
                false
            ) as EmptyWidget
        recyclerViewOrder.layoutManager = LinearLayoutManager(this)
        recyclerViewOrder.adapter = orderListAdapter
        orderListAdapter.setLoadMoreView(LoadMoreFooterView())
    }

    override fun initEvent() {
        // Hands load-more to this activity, so scrolling to the footer calls onLoadMoreRequested
        // and therefore requestApi(false).
        orderListAdapter.setOnLoadMoreListener(this, recyclerViewOrder)
        title_bar.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                onBackPressed()
            }

        })
        refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
            override fun onRefresh() {
                requestApi(true)
            }
        })

        // All three bus observers are bound to this activity's lifecycle, so they receive events
        // only while the screen is alive.
        LiveEventBus
            .get("order_failed_in_order_list", String::class.java)
            .observe(this,
                Observer<String> {
                    OrderFailDialog(it).showDialog(supportFragmentManager)
                })

        LiveEventBus
            .get("order_recharge_pause_in_order_list", String::class.java)
            .observe(this,
                Observer<String> {
                    RechargePauseDialog().showDialog(supportFragmentManager)
                })

        LiveEventBus
            .get("order_success_in_order_list", String::class.java)
            .observe(this,
                Observer<String> {
                    requestApi(true)
                })
        // The position indexes orderList directly, which is valid because orderList is the
        // adapter's own backing list.
        orderListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_order_root -> {
                    StatService.onEvent(this,StatEventIds.orderListDetailEvent(), "success")
                    startActivity(Intent(this, OrderDetailActivity::class.java).apply {
                        putExtra("orderId", orderList[position].id)
                    })
                }
                R.id.tv_order_pay ->{
                    StatService.onEvent(this,StatEventIds.orderListPayEvent(), "success")
                    requestRenderDetail(orderList[position].actId,orderList[position].id)
                }
            }
        }

        // First load happens here, after the listeners above are in place, so the initial response
        // is handled like any refresh.
        requestApi(true)
    }

    override fun onLoadMoreRequested() {
        requestApi(false)
    }

    fun requestApi(refresh: Boolean) {
        val params = hashMapOf<String, String>()
        if (refresh) {
            // A refresh always restarts at page 1 and shows the loading state, which every
            // response to a refresh clears.
            params.put("page", "1")
            loadingState.value = true
        } else params.put("page", (orderList.size / 10 + 1).toString()) // next page from the number of items already loaded
        params.put("token", token)
        params.put("keyType", "1")
        params.put("rentWay", "")
        params.put("pageSize", "10")
        params.put("orderStatus", "")
        vm.getOrderList(params).observe(this, object : Observer<ApiResponse<List<OrderVO>>> {
            override fun onChanged(response: ApiResponse<List<OrderVO>>) {
                // Failed or null responses end the refresh indicator and loading state, or mark
                // the load-more footer as failed.
                if (response != null && response.status == 1) {
                    if (refresh) {
                        loadingState.value = false
                        refreshLayout.finishRefresh()
                        orderList.clear()
                    }
                    // Assumes data is present whenever the status is 1; a null data field would
                    // throw here.
                    orderList.addAll(response.data!!)
                    val result = response.data!!.size
                    // A short page (under 10) tells the adapter there are no more pages. A full
                    // page of exactly 10 keeps load-more enabled, even if the next page turns out
                    // to be empty.
                    if (result < 10) orderListAdapter.loadMoreEnd()
                    else orderListAdapter.loadMoreComplete()

                    orderListAdapter.notifyDataSetChanged()
                    // The empty view is set only after a successful response leaves the list with
                    // no items.
                    if (orderList.size == 0) {
                        orderListAdapter.setEmptyView(emptyWidget)
                    }
                } else if (refresh) {
                    loadingState.value = false
                    refreshLayout.finishRefresh()
                } else {
                    orderListAdapter.loadMoreFail()
                }
            }
        })
    }

    // Only actId is sent to the server; orderId is just forwarded to the next screen.
    fun requestRenderDetail(actId:String?,orderId: String?){
        val params = hashMapOf<String, String>()
        params.put("token", userStorage.decodeString("user_token", "") as String)
        params.put("uid", userStorage.decodeString("user_id", "") as String)
        params.put("id", actId.toString())
        params.put("version", AppVersionUtil.getVersionCode(this).toString())
        loadingState.value = true
        vm.getRenterDetail(params).observe(this, object :Observer<ApiResponse<RenterDetailVO>>{
            override fun onChanged(response: ApiResponse<RenterDetailVO>) {
                loadingState.value = false
                if (response != null && response.status == 1) {
                    // The fetched rental detail, the order id and the name of this screen are
                    // passed as extras, and the popup animation is applied immediately after
                    // startActivity.
                    startActivity(Intent(this@OrderListActivity,OrderDialogNewActivity::class.java).apply {
                        putExtra("RenterDetailVO",response.data)
                        putExtra("OrderId",orderId)
                        putExtra("PageFrom","OrderListActivity")
                    })
                    overridePendingTransition(R.anim.anim_popup_in , R.anim.anim_popup_out)
                }else{
                    // When the response is not successful, its message is shown; this throws if
                    // the response or its message is null.
                    showTip(response?.message!!)
                }
            }
        })
    }
}
