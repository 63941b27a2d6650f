/*
 * Shows the user's red packets in one list, switched by three tab buttons whose index is sent as
 * the server status. selectTab resets the list and loads the first page, pull-to-refresh reloads
 * page one, and the adapter's load-more asks for the next page. Each load records the status it
 * asked for, so a reply that arrives after another tab was picked is ignored.
 */
package com.quamedex.zhw.lite.ui.main

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.MainRedPacketListAdapter
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityRedPacketBinding
import com.quamedex.zhw.lite.databinding.FragmentMainRedPacketBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.vo.RedPacketVO
import com.quamedex.zhw.lite.widget.EmptyWidget
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout

/**
 * 我的红包: three tabs (usable, used, expired) over one list, loaded by status "0", "1" and "2" in pages
 * of 10, with pull-to-refresh and load-more. "去使用" leads to the home tab to rent an account.
 */
class RedPacketActivity : BaseAppCompatActivity<ActivityRedPacketBinding>(ActivityRedPacketBinding::inflate) {

    /**
     * The list layout is inflated into flList at runtime rather than being part of the activity's
     * own binding.
     */
    private lateinit var list: FragmentMainRedPacketBinding
    private lateinit var emptyWidget: EmptyWidget
    private val adapter = MainRedPacketListAdapter(arrayListOf<RedPacketVO>())
    private val tabs by lazy { listOf(binding.tabUsable, binding.tabUsed, binding.tabExpired) }
    /**
     * The selected tab's index as text: tab 0 sends "0", tab 1 sends "1", tab 2 sends "2".
     */
    private var status = "0"
    private val pageSize = 10

    override fun initView() {
        binding.titleBar.tvTitle.text = "我的红包"
        list = FragmentMainRedPacketBinding.inflate(layoutInflater, binding.flList, true)
        emptyWidget = layoutInflater.inflate(R.layout.layout_data_null, list.recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setEmptyData("暂无红包")
        list.recyclerView.layoutManager = LinearLayoutManager(this)
        list.recyclerView.adapter = adapter
    }

    override fun initEvent() {
        binding.titleBar.tvBack.setOnClickListener { finish() }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        adapter.loadMoreModule.setOnLoadMoreListener { loadRedPackets(false) }
        adapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.tv_use) {
                startActivity(MainActivity.createIntent(this, MainTab.Home))
                finish()
            }
        }
        list.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
            override fun onRefresh() {
                loadRedPackets(true)
            }
        })
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        status = index.toString()
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) 0xFFF6194F.toInt() else 0xFF999999.toInt()) }
        // Only the usable tab shows the hint on how red packets are used.
        list.tvHint.visibility = if (index == 0) View.VISIBLE else View.GONE
        // The rows must be cleared first, because the next page is derived from the row count and
        // the old tab's rows must not show under the new one.
        adapter.setList(emptyList())
        loadRedPackets(true)
    }

    /**
     * The next page follows from the rows held. An answer for a tab that is no longer selected is dropped.
     */
    private fun loadRedPackets(refresh: Boolean) {
        val requested = status
        // Example: with 20 rows held, 20 / 10 + 1 gives page 3.
        val page = if (refresh) 1 else adapter.data.size / pageSize + 1
        Api.service.requestRedPacketList(userToken, requested, page, pageSize).observe(this) {
            // A reply for a status other than the current one is dropped before it can stop the
            // refresh spinner or touch the list.
            if (requested != status) return@observe
            if (refresh) list.refreshLayout.finishRefresh()
            // A failed first page only shows a toast; a failed next page also marks load-more as
            // failed.
            if (!it.isSuccess) {
                if (!refresh) adapter.loadMoreModule.loadMoreFail()
                AppUtils.showToast(it.message)
                return@observe
            }
            val rows = it.data.orEmpty()
            if (refresh) adapter.setList(rows) else adapter.addData(rows)
            // Fewer than 10 rows means the end has been reached, so load-more is ended; exactly 10
            // rows leaves it open for another page.
            if (rows.size < pageSize) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
            // The empty view, with the text set in initView, is attached only when the list is
            // still empty after a reply.
            if (adapter.data.isEmpty()) adapter.setEmptyView(emptyWidget)
        }
    }
}
