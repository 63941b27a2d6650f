/*
 * Runs a search screen where a keyword comes from typing, a hot-search tag or a history tag, and
 * each search sends the shared params map through vm.search. A response refills searchList,
 * rebuilds the hot tags and appends filter chips, and updateResultView then shows exactly one of
 * three panels: hot/history, results or the empty view. tempkw holds the text whose filters were
 * last loaded, and comparing it with the edit text decides whether filters and params are cleared.
 * Tapping rent on a result row fetches renter detail and opens the order screen, and event-bus
 * messages from that flow show dialogs or refresh the list.
 */
package com.quamedex.zhw.pro.ui.search

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mobstat.StatService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.SearchFilterAdapter
import com.quamedex.zhw.pro.adapter.SearchResultListAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.ui.order.OrderDialogNewActivity
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.vo.RenterDetailVO
import com.quamedex.zhw.pro.vo.SearchFilterVO
import com.quamedex.zhw.pro.vo.SearchHistoryDaoVO
import com.quamedex.zhw.pro.vo.SearchListVO
import com.quamedex.zhw.pro.vo.SearchVO
import com.quamedex.zhw.pro.widget.LoadMoreFooterView
import com.quamedex.zhw.pro.widget.dialog.OrderFailDialog
import com.quamedex.zhw.pro.widget.dialog.RechargePauseDialog
import com.quamedex.zhw.pro.widget.tagflowlayout.FlowLayout
import com.quamedex.zhw.pro.widget.tagflowlayout.TagAdapter
import com.quamedex.zhw.pro.widget.tagflowlayout.TagFlowLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseAppCompatActivity(), View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    val vm: SearchVM by lazy { ViewModelProviders.of(this).get(SearchVM::class.java) }
    // Request state shared by every search path; it holds "keyWords", "page", "gameId", "token"
    // and one key per selected filter's item_code, so selections persist until a path clears the
    // map.
    var params = HashMap<String, Any>()
    // searchList and filterList are wrapped by the adapters below, so they are only mutated in
    // place and then announced with notifyDataSetChanged.
    var searchList = ArrayList<SearchListVO>()
    var filterList = ArrayList<SearchFilterVO>()
    var searchAdapter = SearchResultListAdapter(searchList)
    var filterAdapter = SearchFilterAdapter(filterList)
    // Starts empty, so the first successful search with non-empty text loads its filter chips.
    var tempkw = ""

    // Assigned on every history emission in observeHistory, so it is not set before the first
    // emission arrives.
    lateinit var historyDaoList: MutableList<SearchHistoryDaoVO>
    lateinit var historyDaoTagAdapter: TagAdapter<SearchHistoryDaoVO>

    // Read once when the activity is constructed, so a stored game id that changes later takes
    // effect only for a new instance.
    val gameId: String = appStorage.get("app_game_id", "443") as String

    // Runs after every successful response, including load-more pages, and rebuilds the hot tags
    // from filters whose item_code is "keyWords", with the tag click handler capturing that same
    // list.
    private fun updateHotSearch(response: ApiResponse<SearchVO>) {
        if (response.data?.filters?.size!! > 0) {
            val keyWordList = response.data?.filters?.filterTo(
                ArrayList<SearchFilterVO>()
            ) { it.item_code == "keyWords" }
            val tagAdapter = object : TagAdapter<SearchFilterVO>(keyWordList) {
                override fun getView(parent: FlowLayout, position: Int, gamesVO: SearchFilterVO): View {
                    val tv = LayoutInflater.from(this@SearchActivity)
                        .inflate(
                            R.layout.item_hot_search_tag,
                            tfl_hot_search,
                            false
                        ) as TextView
                    tv.text = keyWordList?.get(position)?.item_name
                    return tv
                }
            }
            tfl_hot_search.adapter = tagAdapter

            if (response.data?.hotKeywords!!.size > 0) {
                // Picks a random hot keyword as the hint, e.g. with three keywords the index is
                // drawn from 0, 1 or 2.
                et_search.hint = response.data?.hotKeywords!![(0 until response.data?.hotKeywords!!.size).random()]
            }

            tfl_hot_search.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                    val keyword = keyWordList?.get(position)?.item_name
                    et_search.setText(keyword)
                    StatService.onEvent(this@SearchActivity, StatEventIds.Companion.hotSearchTagClick(), keyword)
                    // Saves the keyword to the history with a fresh timestamp; the same call
                    // follows a typed search.
                    vm.insertSearchHistory(
                        SearchHistoryDaoVO(
                            keyword!!,
                            System.currentTimeMillis(),
                            gameId
                        )
                    )
                    // setText has already run, so the new keyword is compared: with tempkw "a",
                    // tapping "b" drops filters and params, while tapping "a" again keeps the
                    // current filter selections.
                    if (tempkw != et_search.text.toString()) {
                        filterList.clear()
                        params.clear()
                    }
                    filterAdapter.notifyDataSetChanged()
                    params["keyWords"] = keyword
                    requestApi(true)
                    return true
                }
            })
        }
    }

    // With results and non-empty text it shows the result panel, with results but empty text the
    // hot panel, and with no results the empty view.
    private fun updateResultView(response: ApiResponse<SearchVO>) {
        if (searchList.size > 0) {
            if (!TextUtils.isEmpty(et_search.text)) {
                search_null.visibility = View.GONE
                ll_search_result.visibility = View.VISIBLE
                scroll_hot.visibility = View.GONE

                // Filter chips other than keywords are appended only once per keyword, so later
                // pages or filter toggles for the same text do not duplicate them.
                if (tempkw != et_search.text.toString()) {
                    var tempfilterList = response.data?.filters?.filterTo(
                        ArrayList<SearchFilterVO>()
                    ) { it.item_code != "keyWords" }
                    filterList.addAll(tempfilterList!!)
                    filterAdapter.notifyDataSetChanged()
                    tempkw = et_search.text.toString()
                }

            } else {
                tempkw = et_search.text.toString()
                scroll_hot.visibility = View.VISIBLE
                ll_search_result.visibility = View.GONE
                search_null.visibility = View.GONE
            }
        } else {
            // tempkw is updated even when nothing is found, so a later response for the same text
            // skips loading filters.
            tempkw = et_search.text.toString()
            search_null.visibility = View.VISIBLE
            scroll_hot.visibility = View.GONE
            ll_search_result.visibility = View.GONE
        }
    }

    // Every emission rebuilds the adapter and click listener over the new list; the cast relies on
    // the emitted list being mutable, because iv_delete clears it in place.
    private fun observeHistory() {
        vm.getSearchHistory(gameId).observe(this,
            Observer<List<SearchHistoryDaoVO>> { t ->
                historyDaoList = t as MutableList<SearchHistoryDaoVO>
                historyDaoTagAdapter = object : TagAdapter<SearchHistoryDaoVO>(historyDaoList) {
                    override fun getView(
                        parent: FlowLayout,
                        position: Int,
                        gamesDaoVO: SearchHistoryDaoVO
                    ): View {
                        // tfl_hot_search is passed only for layout params, and because attach is
                        // false the view is not added to it.
                        val tv = LayoutInflater.from(this@SearchActivity)
                            .inflate(
                                R.layout.item_search_history_tag,
                                tfl_hot_search,
                                false
                            ) as TextView
                        tv.text = historyDaoList[position].keyword
                        return tv
                    }
                }
                tfl_history.adapter = historyDaoTagAdapter
                tfl_history.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                    override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                        val vo = historyDaoList[position]
                        et_search.setText(vo.keyword)
                        StatService.onEvent(
                            this@SearchActivity,
                            StatEventIds.Companion.historyTagClick(),
                            vo.keyword
                        )
                        // Filter chips are kept when the history keyword equals tempkw, though
                        // params are still cleared below.
                        if (tempkw != et_search.text.toString()) {
                            filterList.clear()
                        }
                        filterAdapter.notifyDataSetChanged()
                        // A history click clears every param first, so earlier filter selections
                        // are not carried over.
                        params.clear()
                        params["keyWords"] = vo.keyword
                        requestApi(true)
                        return true
                    }
                })
            })
    }

    // Binds both lists to their adapters, ties load-more to the result list, and starts the
    // history observer.
    override fun initData() {
        recyclerView_game.layoutManager = LinearLayoutManager(this)
        recyclerView_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView_game.adapter = searchAdapter
        recyclerView_filter.adapter = filterAdapter
        searchAdapter.setLoadMoreView(LoadMoreFooterView())
        searchAdapter.setOnLoadMoreListener(this, recyclerView_game)
        observeHistory()
    }

    // Registers event-bus handlers, the keyboard search action, filter and rent clicks, then fires
    // an initial search whose params hold only gameId, token and page.
    override fun initEvent() {
        LiveEventBus.get("order_failed_in_search", String::class.java).observe(this, Observer {
            val orderFailDialog = OrderFailDialog(it)
            orderFailDialog.showDialog(supportFragmentManager)
        })

        LiveEventBus.get("order_recharge_pause_in_search", String::class.java).observe(this, Observer {
            val rechargePauseDialog = RechargePauseDialog()
            rechargePauseDialog.showDialog(supportFragmentManager)
        })

        LiveEventBus.get("order_success_in_search", String::class.java).observe(this, Observer {
            //刷新访问
            requestApi(true)
        })

        // A blank or whitespace-only entry shows a tip for any action, while a non-empty one
        // searches only on IME_ACTION_SEARCH; returning false leaves the editor's default handling
        // in place.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val key = et_search.text.toString().trim()
                if (key.isNotEmpty()) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // A new trimmed keyword drops earlier filter selections, and the keyword
                        // is saved to history after the request is sent.
                        if (tempkw != key) {
                            params.clear()
                        }
                        params["keyWords"] = key
                        requestApi(true)
                        vm.insertSearchHistory(
                            SearchHistoryDaoVO(
                                key, System.currentTimeMillis(),
                                gameId
                            )
                        )
                    }
                } else {
                    showTip("请输入搜索内容")
                }
                return false
            }
        })

        // Toggles one filter in params and restarts from the first page; selectFilter receives
        // item_select as it was before the click.
        filterAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val vo = filterList[position]
                params["page"] = 1
                if (vo.item_select) {
                    params.remove(vo.item_code)
                } else {
                    params[vo.item_code] = vo.item_value
                }
                requestApi(true)
                filterAdapter.selectFilter(position, vo.item_select)
            }
        })

        searchAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_do_rent -> {
                        StatService.onEvent(this@SearchActivity, StatEventIds.Companion.searchRentClick(), "success")
                        val vo = searchList[position]
                        // The stat event is already logged, but rows with zt equal to 1 or
                        // maintenance_status equal to 0 do not request detail.
                        if (vo.zt == 1 || vo.maintenance_status == 0) {
                            return
                        }
                        requestRenderDetailAndOrderId(vo.id, "")
                    }
                }
            }
        })
        requestApi(true)
    }


    // Cancel returns from the result or empty view to the hot panel when text is present;
    // otherwise it leaves the screen.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                StatService.onEvent(this@SearchActivity, StatEventIds.Companion.searchCancelClick(), "success")
                if (!TextUtils.isEmpty(et_search.text) && scroll_hot.visibility != View.VISIBLE) {
                    scroll_hot.visibility = View.VISIBLE
                    ll_search_result.visibility = View.GONE
                    search_null.visibility = View.GONE
                } else {
                    onBackPressed()
                }
            }
            // Deletes the observed rows through vm, then empties the local list and tag adapter so
            // the tags clear at once.
            R.id.iv_delete -> {
                vm.deleteSearchHistory(historyDaoList)
                historyDaoList.clear()
                historyDaoTagAdapter.clear()
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Derives the next page from a page size of 3, e.g. 6 loaded items request page 3, which
        // matches the fewer-than-3 end check below.
        params["page"] = (searchList.size / 3) + 1
        requestApi(false)
    }

    // Every call refreshes gameId and token; refreshHeader resets to the first page and shows
    // loading, while false appends the page set by onLoadMoreRequested.
    fun requestApi(refreshHeader: Boolean) {
        params["gameId"] = gameId
        params["token"] = userStorage.get("user_token", "") as String
        if (refreshHeader) {
            params["page"] = "1"
            loadingState.value = true
        }
        // Each call adds a new observer on a fresh LiveData; only responses with status 1 update
        // the screen, others only end the loading or load-more state.
        vm.search(params).observe(this, Observer<ApiResponse<SearchVO>> {
            if (it != null && it.status == 1) {
                if (refreshHeader) {
                    loadingState.value = false
                    // Old results are cleared only after a successful refresh, so a failed refresh
                    // keeps the current list on screen.
                    searchList.clear()

                    if (tempkw != et_search.text.toString()) {
                        filterList.clear()
                    }

                }
                searchList.addAll(it.data?.list!!)
                // A page with fewer than 3 items marks the end, so no further load-more fires.
                if (it.data?.list?.size!! < 3) {
                    searchAdapter.loadMoreEnd()
                } else {
                    searchAdapter.loadMoreComplete()
                }
                searchAdapter.notifyDataSetChanged()
                updateHotSearch(it)
                //刷新结果集
                updateResultView(it)
            } else if (refreshHeader) {
                loadingState.value = false
            } else {
                searchAdapter.loadMoreFail()
            }
        })
    }

    // Requires a logged-in user; otherwise it opens the auth screen and sends no request.
    fun requestRenderDetailAndOrderId(id: String, orderId: String) {
        if (!isUserLoggedIn()) {
            openAuthActivity()
            return
        }
        val map: HashMap<String, String> = HashMap()
        map["token"] = userStorage.get("user_token", "") as String
        map["uid"] = userStorage.get("user_id", "") as String
        map["id"] = id
        map["version"] = AppVersionUtil.getVersionCode(this).toString()
        loadingState.value = true
        vm.getRenterDetail(map).observe(this, Observer<ApiResponse<RenterDetailVO>> {
            // Loading is hidden before the status check, so both success and failure end the
            // spinner.
            loadingState.value = false
            if (it != null && it.status == 1) {
                // Passes the renter detail, the given order id and the source page to the order
                // dialog screen, which opens with a popup animation.
                val intent = Intent(this@SearchActivity, OrderDialogNewActivity::class.java)
                intent.putExtra("RenterDetailVO", it.data)
                intent.putExtra("OrderId", orderId)
                intent.putExtra("PageFrom", "SearchActivity")
                startActivity(intent)
                overridePendingTransition(R.anim.anim_popup_in, R.anim.anim_popup_out)
            } else {
                // Falls back to a generic tip when the response is null or has no message.
                showTip(it?.message ?: "请求失败")
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_search
    }

    companion object

}
