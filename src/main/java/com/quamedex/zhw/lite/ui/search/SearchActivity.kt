/*
 * Runs the game-account search screen, where a text input with a suggestion dropdown feeds
 * requests through `SearchVM.fetchSearchResults` into a paged result list, next to hot-keyword
 * tags, local history tags and a horizontal list of hit games. Every way of starting a search
 * (keyboard action, the right-side button, a suggestion, a hot tag, a history tag, a hit game, an
 * order-success event) ends in `requestApi`, and each response goes through
 * `handleSearchResponse`. The activity keeps mutable state between requests: `searchParams` holds
 * the request filters, `pageIndex` the next page, `tempkw` the last displayed keyword and
 * `searchMethod` how the search started. Order results posted on `LiveEventBus` open dialogs or
 * rerun the current search.
 */
package com.quamedex.zhw.lite.ui.search

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.AssociateWordAdapter
import com.quamedex.zhw.lite.adapter.MainGameAccountListAdapter
import com.quamedex.zhw.lite.adapter.SearchHistoryTagAdapter
import com.quamedex.zhw.lite.adapter.SearchHitGameAdapter
import com.quamedex.zhw.lite.adapter.SearchHotTagAdapter
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivitySearchBinding
import com.quamedex.zhw.lite.db.LocalSearchWord
import com.quamedex.zhw.lite.db.SearchAssociateWordsDaoVO
import com.quamedex.zhw.lite.event.OrderFailEvent
import com.quamedex.zhw.lite.event.OrderLimitEvent
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.helper.PageTrackHelper
import com.quamedex.zhw.lite.helper.argString
import com.quamedex.zhw.lite.helper.asOrZero
import com.quamedex.zhw.lite.helper.showToast
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.ui.order.AccountDetailDialog
import com.quamedex.zhw.lite.ui.order.OrderFailDialog
import com.quamedex.zhw.lite.ui.order.OrderLimitHintDialog
import com.quamedex.zhw.lite.ui.wallet.RechargePauseDialog
import com.quamedex.zhw.lite.util.KeyboardUtils
import com.quamedex.zhw.lite.vo.IndexGameListVO
import com.quamedex.zhw.lite.vo.IndexGameVO
import com.quamedex.zhw.lite.vo.IndexHitGameVO
import com.quamedex.zhw.lite.vo.StatOrderSuccessVO
import com.quamedex.zhw.lite.widget.EmptyWidget
import com.quamedex.zhw.lite.widget.SimpleTextWatcher
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jeremyliao.liveeventbus.LiveEventBus

class SearchActivity : BaseAppCompatActivity<ActivitySearchBinding>(ActivitySearchBinding::inflate), View.OnClickListener {

    companion object {
        /**
         * Transition name given to the search input in initView so it can animate as a shared
         * element from the screen that starts this one.
         */
        const val SEARCH_UI_SHARE_ELEMENT = "search:share:ui:element"
    }

    val vm by viewModels<SearchVM>()

    /**
     * Trimmed keyword whose results were last shown; performSearch clears every search parameter
     * when the new keyword differs from it.
     */
    var tempkw: String = ""
    /**
     * Page to request next: reset to 1 on each refresh and increased only after a successful
     * response that is not judged to be the last page.
     */
    var pageIndex: Int = 1

    /**
     * Request parameters that persist across calls; keys such as keyWords, gameId and
     * from_hot_word stay until a handler removes them or clears the map.
     */
    var searchParams = HashMap<String, Any?>()
    /**
     * Used as the input's hint and, through performSearch, as the search term when the input is
     * empty.
     */
    private val keyword by argString("keyword")

    /**
     * 传递过来的热搜词
     */
    private val initialHotkeys by lazy {
        // Null when the extra is absent; initEvent treats null and an empty list the same way and
        // requests hot keywords from the server instead.
        intent.getSerializableExtra("hotkeys") as ArrayList<String>?
    }

    /** ==================================================================================热搜与推荐==================================================================================*/
    val hotkeys = ArrayList<String>()
    val searchHotTagAdapter = SearchHotTagAdapter(hotkeys)

    val historyDaoList = ArrayList<LocalSearchWord>()
    val historyDaoTagAdapter = SearchHistoryTagAdapter(historyDaoList)


    /** ==================================================================================热搜游戏列表==================================================================================*/
    var hitGameList = ArrayList<IndexHitGameVO>()
    var searchHitGameAdapter = SearchHitGameAdapter(hitGameList)


    /** ==================================================================================搜索==================================================================================*/
    var searchList = ArrayList<IndexGameListVO>()
    var searchAdapter = MainGameAccountListAdapter(searchList)
    /**
     * Label for how the current search was started; it is sent with click records, used by
     * filterGames and copied into the order statistics, and is reset to empty after an order
     * succeeds.
     */
    private var searchMethod = ""
    /**
     * Lazy, so the empty-state widget is only built the first time a search returns no results.
     */
    private val emptyView by lazy {
        EmptyWidget(this).apply {
            setEmptyContent(R.drawable.img_search_null, "暂时没有此类账号，再看看别的账号吧")
        }
    }


    override fun initView() {
        ViewCompat.setTransitionName(binding.c, SEARCH_UI_SHARE_ELEMENT)

        binding.f.layoutManager = LinearLayoutManager(this)
        binding.f.adapter = searchAdapter

        //默认的搜索关键词
        binding.c.hint = keyword


        // Two separate managers are needed because one LayoutManager instance cannot be attached
        // to two RecyclerViews at once.
        val manager = FlexboxLayoutManager(this).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        val flexboxLayoutManager = FlexboxLayoutManager(this).apply {
            justifyContent = JustifyContent.FLEX_START
        }

        binding.i.layoutManager = manager
        binding.g.layoutManager = flexboxLayoutManager

        binding.i.adapter = searchHotTagAdapter
        binding.g.adapter = historyDaoTagAdapter


        binding.h.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.h.adapter = searchHitGameAdapter
    }

    override fun initEvent() {
        // 共享元素动画完成后再弹出键盘
        window?.sharedElementEnterTransition?.addListener(object : android.transition.Transition.TransitionListener {
            override fun onTransitionEnd(transition: android.transition.Transition) {
                focusSearchInput()
            }
            override fun onTransitionCancel(transition: android.transition.Transition) {}
            override fun onTransitionPause(transition: android.transition.Transition) {}
            override fun onTransitionResume(transition: android.transition.Transition) {}
            override fun onTransitionStart(transition: android.transition.Transition) {}
        })

        vm.associateWords.observe(this) { hotWords -> bindAssociateWords(hotWords) }
        vm.historyWords.observe(this) { historyList ->
            onHistoryChanged(historyList)

        }

        // The event names must match the ones used when these events are posted; each dialog
        // handler skips showing when the activity is finishing.
        LiveEventBus.get("order_failed_in_search", OrderFailEvent::class.java)
            .observe(this) { event -> showOrderFailDialog(event) }
        LiveEventBus.get("order_recharge_pause_in_search", Boolean::class.java)
            .observe(this) { isPauseByAdmin -> showRechargePauseDialog(isPauseByAdmin) }
        LiveEventBus.get("order_failed_limit_in_search", OrderLimitEvent::class.java)
            .observe(this) { event -> showOrderLimitDialog(event) }
        LiveEventBus.get("order_success_in_search", Boolean::class.java)
            .observe(this) { success -> onOrderSuccess(success) }

        PageTrackHelper.trackPage(this, "search_page")
        // onSearchKeyEvent always returns false, so the editor's default handling of the action
        // still runs after the search.
        binding.c.setOnEditorActionListener { textView, i, keyEvent ->
            onSearchKeyEvent(textView, i, keyEvent)
        }

        //联想词点击
        binding.c.setOnItemClickListener { parent, view, position, id ->
            onAssociateItemClick(parent, view, position, id)

        }
        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            onSearchResultClick(adapter, view, position)
        }

        //热搜词点击
        searchHotTagAdapter.setOnItemClickListener { adapter, view, position ->
            onHotKeyClick(adapter, view, position)
        }

        //历史词点击
        historyDaoTagAdapter.setOnItemClickListener { adapter, view, position ->
            onHistoryClick(adapter, view, position)
        }

        searchAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }

        // The right-side label switches between search and cancel with the input contents, and
        // onClick acts on the same empty or non-empty check.
        binding.c.addTextChangedListener(object : SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    binding.d.visibility = View.VISIBLE
                    binding.l.text = "搜索"
                } else {
                    binding.d.visibility = View.GONE
                    binding.l.text = "取消"
                }
            }
        })

        //热搜点击
        searchHitGameAdapter.setOnItemClickListener { adapter, view, position ->
            onHitGameClick(adapter, view, position)
        }
        //推荐热搜词
        val initial = initialHotkeys
        // A refresh with isLoading false only fetches data: the response fills the hot tags
        // through updateHotkeys but does not switch the visible panels.
        if (initial == null) {
            requestApi(true, false,  false)
        } else {
            if (initial.isNotEmpty()) updateHotkeys(initial) else requestApi(true, false,  false)
        }

    }


    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Clearing the input also drops the gameId filter and switches back from the result
            // panel (e) to the tag panel (j).
            R.id.iv_search_del -> {
                searchParams.remove("gameId")
                binding.c.text?.clear()
                binding.j.visibility = View.VISIBLE
                binding.e.visibility = View.GONE
                focusSearchInput()
            }
            R.id.iv_back -> finishAfterTransition()
            R.id.tv_right_action-> {
                //搜索
                val keyword = binding.c.text.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    //搜索事件
                    searchMethod ="关键词"
                    EventTracker.trackClick("search_btn_click","标题栏搜索", mapOf("source" to "首页","content" to keyword))
                    performSearch()

                }else{
                    finishAfterTransition()
                }

            }
            // The in-memory list is cleared directly because onHistoryChanged ignores empty lists,
            // so the observer alone would leave the old tags showing.
            R.id.iv_history_delete -> {
                vm.clearHistory()
                historyDaoList.clear()
                historyDaoTagAdapter.notifyDataSetChanged()
            }

        }
    }


    /**
     * Adds fixed fields and the current page to searchParams, then observes a fresh LiveData from
     * the view model for this one request. For example, a refresh sends page 1; a full page back
     * moves pageIndex to 2, so the next load-more sends page 2.
     */
    fun requestApi(isRefresh: Boolean, isLoading: Boolean, isHotWord: Boolean) {
        // Prepare params
        searchParams["token"] = userToken
        searchParams["version"] = 213
        searchParams["deviceType"] = "2"
        searchParams["is_premium"] = 1
        if (isRefresh) {
            this.pageIndex = 1
            loadingLiveData.value = true
        }
        searchParams["page"] = pageIndex
        // 热搜搜索传标记
        if (isHotWord) searchParams["from_hot_word"] = 1 else searchParams.remove("from_hot_word")

        vm.fetchSearchResults(searchParams).observe(this) { res ->
            handleSearchResponse(isRefresh, isLoading, res)
        }
    }

    private fun onSearchKeyEvent(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            searchMethod = "关键词"
            EventTracker.trackClick("search_btn_click","键盘搜索", mapOf("source" to "首页","content" to binding.c.text.toString().trim()))
            performSearch()
        }
        return false
    }

    /**
     * Only the method and tracking are set here; performSearch then searches with whatever text
     * the input holds at that moment.
     */
    private fun onAssociateItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        searchMethod ="联想词"
        val hotWord = adapterView.adapter.getItem(position) as SearchAssociateWordsDaoVO
        EventTracker.trackEvent("associational_word_click", null, mapOf("source" to "首页","content" to hotWord.word))
        performSearch()
    }

    /**
     * The position indexes searchList, the list the result adapter was built with; the click is
     * recorded before either dialog opens.
     */
    private fun onSearchResultClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = searchList[position]
        val keyword = binding.c.text.toString().trim()
        vm.recordClick(item.id,searchMethod,keyword)

        val params = StatOrderSuccessVO()
        params.searchContent = keyword
        params.searchMethod = searchMethod

        when (view.id) {
            R.id.ll_root -> {
                /**得到rdc2的帖子跳转**/
                val dialog = AccountDetailDialog.newInstance(
                    item.id,
                    source = "search_page",
                    fbdhc2 = item.fbdhc2,
                    hifoTrk = item.hifoTrk,
                    statVO = params,
                    showDetail = true)
                dialog.showSafely(supportFragmentManager)


            }
            // The tracking event fires first; when zt is 1 or maintenance_status is 0 the handler
            // returns without opening the rent dialog.
            R.id.tv_do_rent -> {
                EventTracker.trackEvent("zhwlitesearchrent", null, null)
                //租号入口
                if (item.zt==1||item.maintenance_status==0){
                    return
                }
                /**得到rdc2的帖子跳转**/
                val dialog = AccountDetailDialog.newInstance(item.id,
                    source = "search_page",
                    fbdhc2 = item.fbdhc2,
                    hifoTrk = item.hifoTrk,
                    statVO = params,
                    showDetail = false)
                dialog.showSafely(supportFragmentManager)

            }
        }
    }


    /**
     * Falls back to the hint when the input is empty. For example, empty input with hint "abc"
     * searches "abc" and writes it into the input; if both are empty, a toast is shown and nothing
     * is requested. A changed keyword clears all old params before keyWords is set.
     */
    private fun performSearch() {
        var kw = binding.c.text.toString().trim()

        if (kw.isEmpty() && binding.c.hint.isNullOrEmpty()) {
            showToast("搜索词为空")
            return
        }

        //拿到默认搜索的关键词
        val hint = binding.c.hint
        val hintStr = hint?.toString()

        if (kw.isEmpty() && !hintStr.isNullOrEmpty()){
            kw = hintStr
            binding.c.setText(hintStr)
        }

        if (tempkw != kw) {
            searchParams.clear()
        }

        // 保存到本地搜索历史
        vm.saveHistory(LocalSearchWord(kw, System.currentTimeMillis()))

        searchParams["keyWords"] = kw
        requestApi(true, true, false)
    }

    /**
     * Unlike performSearch and history clicks, this keeps the existing params and sends the
     * hot-word flag through requestApi.
     */
    private fun onHotKeyClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        searchMethod = "热搜词"
        val keyword = hotkeys[position]
        binding.c.setText(keyword)
        // 保存到本地搜索历史
        vm.saveHistory(LocalSearchWord(keyword, System.currentTimeMillis()))

        searchParams["keyWords"] = keyword
        requestApi(true, true, true)

        EventTracker.trackEvent("hot_search_click", null, mapOf("source" to "首页","content" to keyword))
    }


    /**
     * History searches always start from an empty parameter map, so an earlier gameId filter is
     * dropped.
     */
    private fun onHistoryClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        searchMethod ="历史词"
        //历史搜索点击
        val historyDao = historyDaoList[position]
        binding.c.setText(historyDao.keyword)
        searchParams.clear()
        searchParams["keyWords"] = historyDao.keyword
        requestApi(true, true, false)
    }

    /**
     * Adds gameId on top of the current params, so an existing keyWords value still applies.
     */
    private fun onHitGameClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //推荐热搜游戏词点击
        val indexHitGameVO = hitGameList[position]
        searchParams["gameId"] = indexHitGameVO.id
        requestApi(true, true, false)
    }


    /**
     * Requests the next page without a refresh, keeping the current params.
     */
    private fun onLoadMore() {
        requestApi(false, false, searchParams.containsKey("isHotKeyWord"))
    }

    /**
     * A new adapter is built and set on the input every time the suggestion list changes.
     */
    private fun bindAssociateWords(hotWords: List<SearchAssociateWordsDaoVO?>) {
        val filtered = hotWords.toList()
        val adapter = AssociateWordAdapter(this, filtered)
        binding.c.setAdapter(adapter)
    }

    /**
     * Null or empty lists are ignored, so the tags keep their previous content.
     */
    private fun onHistoryChanged(historyList: List<LocalSearchWord>?) {
        if (!historyList.isNullOrEmpty()) {
            historyDaoTagAdapter.replaceData(historyList)
        }
    }

    /**
     * When the input already has text, that text becomes the hint, so an empty later search falls
     * back to it in performSearch.
     */
    private fun updateHotkeys(hotkeys: ArrayList<String>?) {
        if (!hotkeys.isNullOrEmpty()) {
            searchHotTagAdapter.replaceData(hotkeys)
            val hint = binding.c.text
            if (!hint.isNullOrEmpty()) {
                binding.c.hint = hint
            }
            vm.saveHotkeys(hotkeys)
        }
    }

    /**
     * With text, it shows the result panel (e), shows the empty widget or passes the list to
     * filterGames, and shows the hit-game header and list (k, h) only when hit games exist. With
     * no text, it returns to the tag panel and refocuses the input.
     */
    private fun showSearchResults() {
        val data = binding.c.text.toString().trim()
        if (data.isNotEmpty()) {
            binding.e.visibility = View.VISIBLE
            binding.j.visibility = View.GONE
            if (searchList.isEmpty()) {
                searchAdapter.setEmptyView(emptyView)
            } else {
                vm.filterGames(searchList, data,searchMethod)
            }
            if (!isKeywordUnchanged())
                tempkw = data
            if (hitGameList.isEmpty()) {
                binding.k.visibility = View.GONE
                binding.h.visibility = View.GONE
            } else {
                binding.k.visibility = View.VISIBLE
                binding.h.visibility = View.VISIBLE
            }
        } else {
            tempkw = data
            binding.j.visibility = View.VISIBLE
            binding.e.visibility = View.GONE
            focusSearchInput()
        }
    }

    /**
     * Compares the untrimmed input with tempkw, which is stored trimmed, so a trailing space
     * counts as a change.
     */
    private fun isKeywordUnchanged(): Boolean {
        val currentKeyword = binding.c.text.toString()
        return tempkw == currentKeyword
    }

    // 搜索结果处理
    private fun handleSearchResponse(isRefresh: Boolean, isLoading: Boolean, res: ApiResponse<IndexGameVO>) {
        if (res.isSuccess) {
            if (isRefresh) {
                loadingLiveData.setValue(false)
                searchAdapter.replaceData(res.data?.list!!)
                binding.f.smoothScrollToPosition(0)
            } else {
                searchAdapter.addData(res.data?.list!!)
            }

            if ((res.data?.list?.size.asOrZero < res.data?.pageSize.asOrZero)) {
                searchAdapter.loadMoreModule.loadMoreEnd()
            } else if (res.data?.list?.size == 0) {
                if (res.data?.pageSize == 0) {
                    searchAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    searchAdapter.loadMoreModule.loadMoreComplete()
                    pageIndex++
                }
            } else {
                searchAdapter.loadMoreModule.loadMoreComplete()
                pageIndex++
            }

            // Hot keywords are refreshed from every successful response, including load-more
            // pages.
            updateHotkeys(res.data?.hotKeywords)

            // Only user-started searches pass isLoading true; the first hot-key fetch and
            // load-more pages leave the hit games and panel visibility as they are.
            if (isLoading) {
                res.data?.let { data ->
                    data.hitGameList?.let { searchHitGameAdapter.replaceData(it) }
                }
                showSearchResults()
            }
        } else {
            // A failed refresh only hides the loading state; a failed page marks load-more as
            // failed so it can be retried.
            if (isRefresh) {
                loadingLiveData.setValue(false)
            } else {
                searchAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * Posting defers focus and the keyboard until the input's queued work, such as layout, has
     * run.
     */
    private fun focusSearchInput() {
        binding.c.post { showKeyboardForInput() }
    }

    // 聚焦输入框并弹出键盘
    private fun showKeyboardForInput() {
        binding.c.isFocusable = true
        binding.c.isFocusableInTouchMode = true
        binding.c.requestFocus()
        KeyboardUtils.showSoftInput(binding.c)
    }


    private fun showOrderFailDialog(event: OrderFailEvent) {
        if (!isFinishing) {
            val dialog = OrderFailDialog.newInstance(event)
            dialog.showSafely(supportFragmentManager)
        }
    }

    /**
     * The event value is not used; any post opens the dialog.
     */
    private fun showRechargePauseDialog(_unused: Boolean?) {
        if (!isFinishing) {
            val dialog = RechargePauseDialog.newInstance()
            dialog.showSafely(supportFragmentManager)
        }
    }

    private fun showOrderLimitDialog(event: OrderLimitEvent?) {
        if (!isFinishing) {
            // Both code and msg must be non-null in the event.
            val dialog = OrderLimitHintDialog.newInstance(event?.code!!, event.msg!!)
            dialog.showSafely(supportFragmentManager)
        }
    }

    /**
     * Reruns the current params from page 1 with panel updates, after clearing the search method.
     */
    private fun onOrderSuccess(_unused: Boolean?) {
        searchMethod = ""
        requestApi(true, true, false)
    }
}
