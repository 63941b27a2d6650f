package com.quamedex.zhw.lite.ui.favorite

import android.graphics.Color
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseLazyFragment
import com.quamedex.zhw.lite.databinding.FragmentRentAccountCollectionBinding
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.net.DataLoadState
import com.quamedex.zhw.lite.ui.order.AccountDetailDialog
import com.quamedex.zhw.lite.widget.EmptyWidget
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 足迹: accounts the user opened. Logged in, the server keeps them (paged, removable); logged out,
 * they come from the device's own record, in one page.
 */
class BrowseCollectionFragment :
    BaseLazyFragment<FragmentRentAccountCollectionBinding>(FragmentRentAccountCollectionBinding::inflate) {

    private val viewModel: CollectVM by viewModels()
    private val browseAdapter = AccountCollectionAdapter()

    override fun lazyLoad() {
        super.lazyLoad()
        load()
    }

    private fun load() {
        if (isLoggedIn()) viewModel.syncServerBrowseCollection(browseAdapter.itemCount == 0, false)
        else viewModel.loadLocalVisitRecord(false)
    }

    override fun initViews() {
        binding.titleAreaView.setPadding(0, ResourceUtils.getStatusBarHeight() + ResourceUtils.dp2px(requireContext(), 10f), 0, 0)
        binding.rcvRent.layoutManager = LinearLayoutManager(requireContext())
        binding.rcvRent.adapter = browseAdapter
        binding.rcvRent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.titleAreaView.setBackgroundColor(
                    if (recyclerView.computeVerticalScrollOffset() > 0) Color.WHITE else Color.TRANSPARENT)
            }
        })
    }

    override fun initEvent() {
        LiveEventBus.get("login_state", Boolean::class.java).observe(viewLifecycleOwner) { load() }
        binding.refreshLayout.setRefreshListener { load() }
        browseAdapter.loadMoreModule.setOnLoadMoreListener {
            if (isLoggedIn()) viewModel.syncServerBrowseCollection(false, true) else viewModel.loadLocalVisitRecord(true)
        }
        browseAdapter.setOnItemChildClickListener { _, view, position ->
            if (browseAdapter.isEditMode()) return@setOnItemChildClickListener
            val item = browseAdapter.data[position]
            // The rent button opens the order panel directly, unless the account is rented or in
            // maintenance.
            val showDetail = view.id != R.id.tv_do_rent
            if (!showDetail && (item.zt == 1 || item.maintenance_status == 0)) return@setOnItemChildClickListener
            AccountDetailDialog.newInstance(item.id, source = "browse_collection", fbdhc2 = item.fbdhc2,
                hifoTrk = item.hifoTrk, showDetail = showDetail).showSafely(childFragmentManager)
        }
        viewModel.browseCollections.observe(viewLifecycleOwner) { wrapper ->
            if (wrapper.isFirstPage) {
                binding.refreshLayout.finishRefresh()
                val list = wrapper.data.orEmpty()
                setActionEnabled(isLoggedIn() && list.isNotEmpty())
                browseAdapter.setList(list)
                if (list.isEmpty()) browseAdapter.setEmptyView(createEmptyView())
            } else {
                when (wrapper.loadState) {
                    DataLoadState.FAIL -> browseAdapter.loadMoreModule.loadMoreFail()
                    DataLoadState.NO_MORE -> browseAdapter.loadMoreModule.loadMoreEnd()
                    DataLoadState.SUCCESS -> browseAdapter.loadMoreModule.loadMoreComplete()
                }
                if (!wrapper.data.isNullOrEmpty()) browseAdapter.addData(wrapper.data!!)
            }
        }
        browseAdapter.setOnPickCountChanged { count ->
            binding.collectDelnum.text = "您已选择$count/10条"
            binding.collectDelok.isEnabled = count > 0
        }
        binding.collectDelok.setOnClickListener {
            val ids = browseAdapter.getPickedIds()
            if (ids.isNotEmpty()) viewModel.deleteBrowseCollection(ids)
        }
        viewModel.deletedIdsData.observe(viewLifecycleOwner) { ids ->
            browseAdapter.removeByIds(ids)
            if (browseAdapter.data.isEmpty()) browseAdapter.setEmptyView(createEmptyView())
        }
        browseAdapter.editModeData.observe(viewLifecycleOwner) { editing ->
            binding.collectLlbot.visibility = if (editing) View.VISIBLE else View.GONE
            binding.collectLlts.visibility = if (editing) View.VISIBLE else View.GONE
            binding.tvEdit.text = if (editing) "取消" else "编辑"
            setActionEnabled(isLoggedIn() && browseAdapter.data.isNotEmpty())
        }
        binding.tvEdit.setOnClickListener {
            binding.collectDelnum.text = "您已选择0/10条"
            browseAdapter.toggleEditMode()
        }
    }

    private fun createEmptyView(): View = EmptyWidget(requireContext()).apply {
        setEmptyInfo(R.drawable.img_data_null, getString(R.string.empty_no_data_hint2))
    }

    /** Hides the edit action while the pager is being swiped. */
    fun setActionVisible(visible: Boolean) {
        if (isBindingNull()) return
        binding.tvEdit.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun setActionEnabled(enable: Boolean) {
        binding.tvEdit.isEnabled = enable
        binding.tvEdit.setTextColor(ResourceUtils.getColor(requireContext(), if (enable) R.color.color_df_text else R.color.color_df_999999))
    }
}
