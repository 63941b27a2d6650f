package com.quamedex.zhw.lite.ui.main

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.util.GsonUtils
import com.quamedex.zhw.lite.vo.IndexGameListVO
import com.quamedex.zhw.lite.vo.IndexGameVO
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One game page of the home tab: loads its account list and records what the user sees and taps.
 */
class IndexGameVM : BaseViewModel() {

    fun loadAccountList(params: HashMap<String, Any>): LiveData<ApiResponse<IndexGameVO>> =
        Api.getService().requestIndexGameList(params)

    /**
     * Reports the first page shown after a refresh, with the filter that produced it.
     */
    fun recordRefreshedList(fromHotWord: Boolean, gameId: String, filterName: String, list: ArrayList<IndexGameListVO>) {
        EventTracker.trackEvent("zhwlitehomelistshow", null, mapOf(
            "gameId" to gameId, "filter" to filterName, "fromHotWord" to fromHotWord.toString(),
            "ids" to list.joinToString(",") { it.id }))
    }

    fun recordAccountClick(id: String, gameId: String, filterName: String) {
        EventTracker.trackEvent("zhwlitehomelistclick", null, mapOf("id" to id, "gameId" to gameId, "filter" to filterName))
    }

    fun recordFilterClick(gameId: String, filterName: String) {
        EventTracker.trackEvent("zhwlitehomefilterclick", null, mapOf("gameId" to gameId, "filter" to filterName))
    }

    /**
     * A logged-out user's opened accounts are kept on the device (newest first, one entry per
     * account, at most [MAX_LOCAL_VISITS]); the favorites tab shows them as footprints. A logged-in
     * user's footprints are kept by the server.
     */
    fun recordAccountOpen(isLoggedIn: Boolean, item: IndexGameListVO) {
        if (isLoggedIn) return
        val store = AppUtils.keyValueStore()
        val type = object : TypeToken<List<IndexGameListVO>>() {}.type
        val stored = store.getString(LOCAL_VISITS_KEY)
        val visits = ArrayList<IndexGameListVO>()
        if (stored.isNotEmpty()) {
            GsonUtils.fromJson<List<IndexGameListVO>>(stored, type)?.let { visits.addAll(it) }
        }
        visits.removeAll { it.id == item.id }
        item.visit_day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        visits.add(0, item)
        while (visits.size > MAX_LOCAL_VISITS) visits.removeAt(visits.size - 1)
        store.put(LOCAL_VISITS_KEY, GsonUtils.toJson(visits))
    }

    companion object {
        const val LOCAL_VISITS_KEY = "order_nologin_browse_data"
        private const val MAX_LOCAL_VISITS = 50
    }
}
