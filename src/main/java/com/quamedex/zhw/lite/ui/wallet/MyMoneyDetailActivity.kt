/*
 * Shows a paged list of money records, either fund details or withdrawal records depending on the
 * "type" intent extra. initView sets the title and empty view for that type, and initEvent wires
 * pull-to-refresh, load-more and back navigation, then triggers the first refresh after layout.
 * Each refresh or load-more calls requestApi, which asks MyMoneyDetailVM for one page and either
 * replaces or appends the adapter's list.
 */
package com.quamedex.zhw.lite.ui.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.MyMoneyDetailAdapter
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityMyMoneyDetailBinding
import com.quamedex.zhw.lite.helper.intentExtra
import com.quamedex.zhw.lite.helper.orZero
import com.quamedex.zhw.lite.vo.MyMoneyDetailVO
import com.quamedex.zhw.lite.widget.EmptyWidget
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener

class MyMoneyDetailActivity : BaseAppCompatActivity<ActivityMyMoneyDetailBinding>(bindingFactory = {
    inflater ->
    ActivityMyMoneyDetailBinding.inflate(inflater)
}) {
    private val viewModel: MyMoneyDetailVM by viewModels()

    lateinit var emptyWidget: EmptyWidget
    private var items = arrayListOf<MyMoneyDetailVO>()
    private var adapter = MyMoneyDetailAdapter(items)
    // Read lazily from the intent extra "type": 1 means withdrawal records, and 0 or any other
    // value means fund details.
    private val pageTypeLazy: Lazy<Int> = this.intentExtra("type")
    private val pageType: Int
        get() = pageTypeLazy.value
    private val pageSize = 10

    override fun initView() {
        // Inflated against the RecyclerView's parent to get layout params without being attached;
        // requestApi sets it as the adapter's empty view only when items is empty after a
        // successful load.
        emptyWidget = LayoutInflater.from(this).inflate(R.layout.layout_data_null, binding.recyclerView.parent as ViewGroup, false) as EmptyWidget
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        when (pageType) {
            0 ->{
                binding.titleBar.setTitleText("资金明细")
                emptyWidget.setEmptyData("暂无资金明细")
            }
            1 ->{
                binding.titleBar.setTitleText("提现记录")
                emptyWidget.setEmptyData("暂无提现记录")
            }
            else ->{
                binding.titleBar.setTitleText("资金明细")
                emptyWidget.setEmptyData("暂无资金明细")
            }
        }
    }

    override fun initEvent() {
        adapter.loadMoreModule.setOnLoadMoreListener { requestApi(false) }
        binding.titleBar.setClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                finish()
            }
        })
        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener{
            override fun onRefresh() {
                requestApi(true)
            }
        })
        // Posted so the refresh starts once the layout is ready; this first refresh is what loads
        // page 1.
        binding.refreshLayout.post {
            binding.refreshLayout.setToRefreshDirectly(0L)
        }
    }

    private fun requestApi(isPullRefresh: Boolean) {
        // 加载更多时根据已加载条数计算下一页
        val page = if (!isPullRefresh) items.size / pageSize + 1 else 1
        // A new observer is attached on each call, tied to this activity's lifecycle.
        viewModel.fetchMoneyDetail(userToken,pageSize,page,pageType).observe(this) {
            if (it.isSuccess) {
                if (isPullRefresh) {
                    adapter.setList(it.data.orEmpty())
                    binding.refreshLayout.finishRefresh()
                }else{
                    adapter.addData(it.data.orEmpty())
                }
                // A page shorter than pageSize, including an empty or null result, marks the end
                // so no further load-more is triggered.
                if (it.data?.size.orZero()< pageSize) {
                    adapter.loadMoreModule.loadMoreEnd()  // 数据加载较完毕,显示已经结束
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                if (items.size == 0) {
                    adapter.setEmptyView(emptyWidget)
                }
            } else {
                if (isPullRefresh) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }
}
