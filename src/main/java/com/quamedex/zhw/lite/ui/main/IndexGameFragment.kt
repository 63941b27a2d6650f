/*
 * Shows a paged list of game accounts for the game id passed in the arguments, with an optional
 * horizontal row of filter chips above it. lazyLoad starts the first refresh. requestList fills
 * the shared requestParams map, observes the view model's result, replaces or appends rows, and
 * moves pageIndex and the adapter's load-more state forward. Filter taps add or remove one param
 * and refresh while keeping the others. A scroll listener shows or hides the filter row and
 * reports the state to the parent, and after a refresh a tutorial step may hand the first row's
 * info view to HomeTabFragment.
 */
package com.quamedex.zhw.lite.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.MainGameAccountFilterAdapter
import com.quamedex.zhw.lite.adapter.MainGameAccountListAdapter
import com.quamedex.zhw.lite.base.BaseLazyFragment
import com.quamedex.zhw.lite.databinding.FragmentIndexGameBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.ui.order.AccountDetailDialog
import com.quamedex.zhw.lite.vo.IndexGameFilterVO
import com.quamedex.zhw.lite.vo.IndexGameListVO
import com.quamedex.zhw.lite.vo.StatOrderSuccessVO
import com.quamedex.zhw.lite.widget.EmptyWidget
import com.quamedex.zhw.lite.widget.OrderCountdownWidget
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton

class IndexGameFragment :
    BaseLazyFragment<FragmentIndexGameBinding>(FragmentIndexGameBinding::inflate) {

    private val gameViewModel: IndexGameVM by viewModels()
    /**
     * Scoped to the parent fragment, so this instance is shared with the hosting fragment;
     * requireParentFragment throws if this fragment has no parent.
     */
    private val homeViewModel: HomeTabVM by viewModels({ requireParentFragment() })
    /**
     * Backs accountAdapter; the click handler and the empty and tutorial checks read this list by
     * position and size to stand for the adapter's rows.
     */
    private val accountList = arrayListOf<IndexGameListVO>()
    val accountAdapter = MainGameAccountListAdapter(accountList)
    private val filterList = arrayListOf<IndexGameFilterVO>()
    private val filterAdapter = MainGameAccountFilterAdapter(filterList)
    private lateinit var gameLayoutManager: LinearLayoutManager
    private var skeletonBuilder: RecyclerViewSkeletonScreen.Builder? = null
    private var skeletonScreen: RecyclerViewSkeletonScreen? = null
    private var gameId: String = ""
    /**
     * Lives across pages and filter clicks: a plain refresh clears it, filter keys stay until
     * deselected, and the fixed keys are rewritten on every request.
     */
    private val requestParams = hashMapOf<String, Any>()
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a successful page that
     * does not end loading.
     */
    private var pageIndex = 1
    private val emptyView: View by lazy {
        val widget = EmptyWidget(hostContext)
        widget.setContent(R.drawable.img_search_null, ResourceUtils.getString(hostContext, R.string.main_data_null))
        widget
    }
    private var filterName = ""

    private var scrollController: OrderCountdownWidget? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Last state pushed to scrollController and onHeaderStateChanged, so scrolling only notifies
     * them when the state actually flips.
     */
    private var headerShown = false
    private var onHeaderStateChanged: ((Boolean) -> Unit)? = null
    private var onRefreshFinished: (() -> Unit)? = null
    /**
     * Invoked at the end of every refresh response, whether it succeeded or not.
     */
    fun setOnRefreshFinished(callback: () -> Unit) { onRefreshFinished = callback }

    companion object Factory {
        /**
         * initViews reads "gid" with a non-null cast, so a fragment built without this factory and
         * with no "gid" argument throws there.
         */
        fun newInstance(gid: String): IndexGameFragment {
            val params = Bundle()
            params.putString("gid", gid)
            val fragment = IndexGameFragment()
            fragment.arguments = params
            return fragment
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // 懒加载结束后，请求商品数据列表
        requestList(true, false)
    }

    override fun initViews() {
        gameId = arguments?.getString("gid") as String
        gameLayoutManager = LinearLayoutManager(hostContext)
        binding.d.apply {
            layoutManager = gameLayoutManager
            adapter = accountAdapter
        }
        binding.c.apply {
            layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = filterAdapter
        }
        // 骨架
        skeletonBuilder = Skeleton.bind(binding.d).apply {
            // Only configured here; requestList shows it, and only when the adapter has no rows
            // yet, so later refreshes keep the old rows visible instead of placeholders.
            adapter(accountAdapter)
            shimmer(true)
            angle(10)
            duration(1000)
            color(R.color.color_df_shimmer)
            frozen(true)
            count(10)
            load(R.layout.item_main_game_list_skeleton)
        }
    }

    override fun initEvent() {
        // 加载更多回调，上拉加载
        accountAdapter.loadMoreModule.setOnLoadMoreListener {
            // Not a refresh, so pageIndex, filters and any from_hot_word flag carry over to the
            // next page.
            requestList(false, false)
        }

        accountAdapter.setOnItemChildClickListener { adapter, view, position ->
            onAccountItemClick(adapter, view, position)
        }

        filterAdapter.setOnItemClickListener { adapter, view, position ->
            onFilterItemClick(adapter, view, position)
        }
    }

    /**
     * 请求商品数据列表，根据参数判断是否刷新
     */
    private fun requestList(refresh: Boolean, fromHotWord: Boolean) {
        // On a first load itemCount is 0, so the skeleton shows and page 1 is requested with an
        // emptied param map.
        if (refresh) {
            if (accountAdapter.itemCount == 0) {
                skeletonScreen = skeletonBuilder?.show()
            }
            pageIndex = 1
            // fromHotWord is true only from a filter tap: the chosen filter keys and selection are
            // kept, and from_hot_word is added and stays until a plain refresh clears the map.
            if (!fromHotWord) {
                filterName = ""
                filterAdapter.clearSelection()
                requestParams.clear()
            } else {
                requestParams["from_hot_word"] = 1
            }
        }

        requestParams["gameId"] = gameId
        requestParams["token"] = userToken
        requestParams["version"] = 213
        requestParams["deviceType"] = "2"
        requestParams["page"] = pageIndex
        requestParams["is_premium"] = 1
        gameViewModel.loadAccountList(requestParams).observe(viewLifecycleOwner) {
            if (it.isSuccess()) {
                val searchWords = it.data?.filters
                updateFilters(searchWords)
                homeViewModel.mergeSearchWords(it.data?.orderGame, it.data?.hotKeywords)
                // A missing list counts as empty, so a refresh with no data clears the adapter.
                val data = it.data?.list ?: emptyList()
                if (refresh) {
                    // 高级信标展示
                    for (item in data) {
                        // Only rows from a refresh get this flag; pages appended by load-more keep
                        // their own value.
                        item.local_is_premium = true
                    }
                    accountAdapter.setList(data)
                    // 刷新后，滚动列表至顶部
                    binding.d.smoothScrollToPosition(0)
                    gameViewModel.recordRefreshedList(fromHotWord, gameId, filterName, ArrayList(data))
                } else {
                    accountAdapter.addData(data)
                }
                // 判断是否加载更多
                if (AppUtils.orZero(it.data?.list?.size) < AppUtils.orZero(it.data?.pageSize)) {
                    // 没有更多数据了
                    accountAdapter.loadMoreModule.loadMoreEnd()
                } else if (it.data?.list?.size == 0) {
                    // 本页为空时，按 pageSize 判断是否结束加载
                    if (it.data?.pageSize == 0) {
                        // Reached when the page is empty and pageSize is not positive: a pageSize
                        // of exactly 0 ends loading, while a null pageSize is not equal to 0 and
                        // falls to the branch that requests the next page.
                        accountAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        EventTracker.trackEvent("极速版_列表滚动")
                        accountAdapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    }
                } else {
                    // 加载更多成功
                    EventTracker.trackEvent("极速版_列表滚动")
                    // For example, with pageSize 20, a page of 20 rows is not below 20 and not
                    // empty, so it completes and pageIndex becomes 2; a page of 12 rows would have
                    // ended loading in the first branch.
                    accountAdapter.loadMoreModule.loadMoreComplete()
                    pageIndex++
                }

                // Checked after setList, so the empty widget is attached only when a refresh left
                // no rows.
                if (refresh && accountList.size == 0) {
                    accountAdapter.setEmptyView(emptyView)
                }
            }
            // Outside the success check, so a failed refresh still hides the skeleton and notifies
            // the listener.
            if (refresh) {
                onRefreshFinished?.invoke()
                skeletonScreen?.hide()
                showTutorialIfNeeded()
            }
        }
    }

    /**
     * 页面可见时刷新列表
     */
    fun refreshIfVisible() {
        // isVisible is false while the fragment is hidden or its view is not attached to a shown
        // window, so the call does nothing then.
        if (isVisible) {
            requestList(true, false)
        }
    }

    /**
     * 创建搜索词，如果有筛选搜索词，则展示
     *
     * @param list 搜索词数据
     */
    private fun updateFilters(list: List<IndexGameFilterVO>?) {
        // With no filters the adapter switches to line style 1 and the chip row is hidden;
        // otherwise it uses style 2 and shows the row.
        if (list.isNullOrEmpty()) {
            accountAdapter.setLineStyle(1)
            binding.c.visibility = View.GONE
        } else {
            accountAdapter.setLineStyle(2)
            binding.c.visibility = View.VISIBLE
            // A response whose filter count equals the current one leaves the existing chips and
            // their selection untouched.
            if (filterList.size != list.size) {
                filterAdapter.setList(list)
            }
        }
        // Runs after each successful response, so each time it makes a new OrderCountdownWidget
        // and swaps in a new listener.
        setupScrollListener()
    }

    private fun setupScrollListener() {
        scrollController = OrderCountdownWidget(binding.c)
        // Removes the previous listener first, so the listeners do not pile up across refreshes
        // and pages.
        scrollListener?.let { binding.d.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(r: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(r, dx, dy)
                // Movements between -5 and 5 pixels change nothing; beyond them the header state
                // flips at most once per direction because of headerShown.
                if (dy < -5 && headerShown) {
                    scrollController?.setShown(false)
                    onHeaderStateChanged?.invoke(false)
                    headerShown = false
                } else if (dy > 5 && !headerShown) {
                    scrollController?.setShown(true)
                    onHeaderStateChanged?.invoke(true)
                    headerShown = true
                }
            }

            override fun onScrollStateChanged(r: RecyclerView, newState: Int) {
                super.onScrollStateChanged(r, newState)
                // 第一项可见时，恢复展示状态
                if (gameLayoutManager.findFirstVisibleItemPosition() == 0) {
                    scrollController?.setShown(true)
                    onHeaderStateChanged?.invoke(true)
                    headerShown = true
                }
            }
        }
        scrollListener = listener
        binding.d.addOnScrollListener(listener)
    }

    /**
     * 商品列表子项事件，列表根布局表示打开租赁详情，租赁按钮表示下单，其他不响应
     *
     * @param adapter  当前适配器
     * @param view     点击子项
     * @param position 当前坐标
     */
    private fun onAccountItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = accountList[position]
        // Recorded for every child click, including views that neither branch below handles.
        gameViewModel.recordAccountClick(item.id, gameId, filterName)
        val vo = StatOrderSuccessVO()
        vo.searchContent = filterName
        vo.searchMethod = "筛选词"
        when (view.id) {
            R.id.ll_root -> {
                val dialog = AccountDetailDialog.Factory.newInstance(
                    item.id,
                    source = "main_page",
                    fbdhc2 = item.fbdhc2,
                    hifoTrk = item.hifoTrk,
                    statVO = vo,
                    showDetail = true
                )
                dialog.showSafely(childFragmentManager)
                // Only the detail-opening path records this; the rent button path does not.
                gameViewModel.recordAccountOpen(isLoggedIn(), item)
            }
            R.id.tv_do_rent -> {
                EventTracker.trackClick("zhwlitehomerent")
                // 租赁按钮需要判断租赁的账号是否出租，和是否正在维护
                if (item.zt == 1 || item.maintenance_status == 0) return
                val dialog = AccountDetailDialog.Factory.newInstance(
                    item.id,
                    source = "main_page",
                    fbdhc2 = item.fbdhc2,
                    hifoTrk = item.hifoTrk,
                    statVO = vo,
                    showDetail = false
                )
                dialog.showSafely(childFragmentManager)
            }
        }
    }

    /**
     * 筛选词子项事件，切换筛选条件并刷新列表
     *
     * @param adapter  当前适配器
     * @param view     点击子项
     * @param position 当前坐标
     */
    private fun onFilterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = filterList[position]
        // Set on both select and deselect, so a deselect still sends the chip's name to tracking
        // and the next account clicks.
        filterName = item.item_name
        gameViewModel.recordFilterClick(gameId, filterName)
        // item_select still holds the state from before this tap; updateSelection gets that same
        // old value after the refresh is started.
        if (item.item_select) {
            requestParams.remove(item.item_code) // 取消选中
        } else {
            requestParams[item.item_code] = item.item_value // 选中
        }
        // 重新请求数据列表
        requestList(true, true)
        // 更新筛选词选中状态
        filterAdapter.updateSelection(position, item.item_select)
    }

    /**
     * 新手引导：列表布局完成后，将首项的账号信息视图交给 HomeTabFragment。
     */
    private fun showTutorialIfNeeded() {
        // Defaults to true when the preference is unset, so the guide runs until something else
        // stores false.
        if (!AppUtils.prefs().getBoolean("app_tutorial_guide", true)) return
        if (accountList.size == 0) return
        val view = binding.d

        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                // Waits for a pass with non-zero size and removes itself then, so the handoff
                // happens at most once per refresh.
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // A null is_quick_login on the first row counts as 0, which means not premium.
                    val isPremium = AppUtils.orZero(accountAdapter.getItem(0).is_quick_login) == 1
                    val homeTab = parentFragment
                    if (homeTab is HomeTabFragment) {
                        val pos0 = gameLayoutManager.findViewByPosition(0)
                        // If row 0 has no laid-out view, the method returns with the listener
                        // already removed, so there is no retry until the next refresh.
                        if (pos0 == null) {
                            return
                        }
                        val accountInfoView = pos0.findViewById<LinearLayout>(R.id.ll_account_info)
                        if (accountInfoView != null) {
                            homeTab.updateHeaderTransition(accountInfoView, isPremium)
                        }
                    }
                }
            }
        })
    }

    /**
     * The stored callback is called from the scroll listener each time the header state is set.
     */
    fun setOnHeaderStateChanged(callback: (Boolean) -> Unit) {
        onHeaderStateChanged = callback
    }
}
