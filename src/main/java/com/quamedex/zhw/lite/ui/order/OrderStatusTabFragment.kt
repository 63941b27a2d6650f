/*
 * Shows one order-status tab of the user's orders, with pull-to-refresh and paged load-more in
 * steps of 10, and starts loading only when the tab is lazily shown. lazyLoad posts a refresh of
 * the layout. The refresh listener then calls loadOrders(true), and the adapter's load-more calls
 * loadOrders(false). Each result from orderListVm replaces or extends the adapter's data.
 * orderList is the list handed to the adapter; the fragment reads it to get page numbers and
 * clicked items. initViews must run before any load, because emptyWidget is lateinit. Item clicks
 * either open AccountDetailDialog or ask preStateVm to check the order's pre-state.
 */
package com.quamedex.zhw.lite.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.OrderListAdapter
import com.quamedex.zhw.lite.base.BaseLazyFragment
import com.quamedex.zhw.lite.databinding.FragmentOrderStatusTabBinding
import com.quamedex.zhw.lite.helper.argumentLazy
import com.quamedex.zhw.lite.helper.nullToDefault
import com.quamedex.zhw.lite.helper.trackEvent
import com.quamedex.zhw.lite.vo.OrderVO
import com.quamedex.zhw.lite.widget.EmptyWidget
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus

class OrderStatusTabFragment :
    BaseLazyFragment<FragmentOrderStatusTabBinding>(FragmentOrderStatusTabBinding::inflate) {

    /**
     * Status string read from the fragment arguments. It is sent as the orderStatus request field,
     * and it decides whether the order-success event reloads this tab.
     */
    private val orderStatus by argumentLazy<String>("order_status")
    val orderListVm: OrderListVM by viewModels()
    val preStateVm: OrderPreStateVM by viewModels()

    lateinit var emptyWidget: EmptyWidget
    /**
     * The list passed to the adapter. Click positions index into it, and load-more derives the
     * next page number from its size.
     */
    private var orderList = ArrayList<OrderVO>()
    private var orderListAdapter = OrderListAdapter(orderList)

    companion object Factory {
        // Stores the status under "order_status", the same key argumentLazy reads back in
        // orderStatus.
        fun newInstance(orderStatus: String): OrderStatusTabFragment {
            return OrderStatusTabFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putString("order_status", orderStatus)
                }
            }
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The tab may be lazily shown after its view is gone, so it does nothing without a
        // binding.
        if (isBindingNull()) {
            return
        }
        // Posted to refreshLayout so that the refresh starts once the layout has processed its
        // pending work.
        binding.refreshLayout.post {
            refreshDirectly()
        }
    }

    override fun initViews() {
        val layoutInflater = LayoutInflater.from(hostContext)
        // Inflated with the RecyclerView's parent only for layout params and left unattached. The
        // adapter receives it later, when a successful load leaves the list empty.
        val view =
            layoutInflater.inflate(R.layout.layout_data_null, binding.recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget = view
        binding.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerView.adapter = orderListAdapter
    }

    override fun initEvent() {
        //下单成功监听
        LiveEventBus.get("order_success_in_order_list", Boolean::class.java)
            .observe(viewLifecycleOwner) {
                // Only tabs whose status is "" or "0" reload after an order succeeds; every other
                // tab ignores the event.
                if (listOf("", "0").contains(orderStatus)) {
                    loadOrders(true)
                }
            }
        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
            override fun onRefresh() {
                loadOrders(true)
            }
        })
        orderListAdapter.loadMoreModule.setOnLoadMoreListener {
            loadOrders(false)
        }
        orderListAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_order_pay -> {
                    "zhwliteorderlistrenewal".trackEvent()
                    val orderVO = orderList[position]
                    // An order with orderStatus 2 and actStatus 0 opens the dialog with an empty
                    // order id instead of its own id. Both branches require a non-null actId,
                    // otherwise !! throws.
                    if (orderVO.orderStatus == 2 && orderVO.actStatus == 0) {
                        AccountDetailDialog.newInstance(orderVO.actId!!, "", "order_list_page", showDetail = false)
                            .showSafely(childFragmentManager)
                    } else {
                        AccountDetailDialog.newInstance(orderVO.actId!!, orderVO.id!!, "order_list_page", showDetail = false)
                            .showSafely(childFragmentManager)
                    }
                }
                R.id.ll_item_root -> {
                    "zhwliteorderlistorderdesc".trackEvent()
                    // The order id must be non-null, and a null unlockCode is replaced through
                    // nullToDefault.
                    preStateVm.checkPreState(
                        hostContext,
                        orderList[position].id!!,
                        orderList[position].unlockCode.nullToDefault()
                    )
                }
            }
        }
    }

    /**
     * Builds the request parameters, then applies the result: a refresh replaces the list and a
     * load-more appends to it.
     */
    fun loadOrders(isRefresh: Boolean) {
        val map = HashMap<String, String>()
        if (isRefresh) {
            map["page"] = 1.toString()
        } else {
            // next page number follows from the loaded item count (page size 10)
            map["page"] = (1 + orderList.size / 10).toString()
        }
        map["token"] = userToken
        map["keyType"] = 1.toString()
        map["rentWay"] = ""
        map["pageSize"] = 10.toString()
        map["orderStatus"] = orderStatus
        // Each call observes a new LiveData on viewLifecycleOwner, so the observer is dropped when
        // the view is destroyed.
        orderListVm.requestOrderList(map).observe(viewLifecycleOwner) {
            if (it.isSuccess()) {
                if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                    orderListAdapter.setList(it.data!!)
                } else {
                    orderListAdapter.addData(it.data!!)
                }
                // A page shorter than 10 ends load-more. A full page of exactly 10 allows one more
                // request, which may come back empty.
                if (it.data!!.size < 10) {
                    orderListAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    orderListAdapter.loadMoreModule.loadMoreComplete()
                }
                // The empty view is attached only after a successful load that leaves no items.
                if (orderList.size == 0) {
                    orderListAdapter.setEmptyView(emptyWidget)
                }
            } else {
                // On failure a refresh only stops the spinner and keeps the current list, while
                // load-more is marked failed so it can be retried.
                if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    orderListAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    private fun refreshDirectly() {
        binding.refreshLayout.setToRefreshDirectly(0)
    }
}
