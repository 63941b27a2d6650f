package com.quamedex.zhw.lite.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.db.AppDataBase
import com.quamedex.zhw.lite.db.LocalSearchWord
import com.quamedex.zhw.lite.db.SearchAssociateWordsDaoVO
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.IndexGameListVO
import com.quamedex.zhw.lite.vo.IndexGameVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Search page: the account search, the local search history and the cached associate words that
 * the search box suggests from.
 */
class SearchVM : BaseViewModel() {

    /**
     * Both DAOs come from the one database instance, so this page and any other reader share the
     * same tables.
     */
    private val historyDao = AppDataBase.getInstance().searchHistoryDao
    private val associateDao = AppDataBase.getInstance().searchAssociateWordsDao

    /**
     * Read by observing, never reloaded: saveHistory and clearHistory only write and return
     * nothing, and the page sees their effect through these lists.
     */
    val historyWords: LiveData<List<LocalSearchWord>> = historyDao.getAll()

    val associateWords: LiveData<List<SearchAssociateWordsDaoVO>> = associateDao.getAll()

    fun fetchSearchResults(params: HashMap<String, Any?>): LiveData<ApiResponse<IndexGameVO>> =
        Api.getService().requestSearch(params)

    /**
     * A word searched again replaces its old entry, so it moves to the front.
     */
    fun saveHistory(word: LocalSearchWord) {
        // Writes run on the IO dispatcher off the main thread; they belong to viewModelScope, so a
        // write still pending when the page's VM is cleared is cancelled.
        viewModelScope.launch(Dispatchers.IO) { historyDao.insert(word) }
    }

    fun clearHistory() {
        viewModelScope.launch(Dispatchers.IO) { historyDao.deleteAll() }
    }

    /**
     * Hot words are also suggested while typing: they join the associate words, marked as hot.
     */
    fun saveHotkeys(hotkeys: ArrayList<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each hot word becomes an associate word typed "hot" with an empty middle field, e.g.
            // "abc" -> ("hot", "", "abc").
            associateDao.insertAll(hotkeys.map { SearchAssociateWordsDaoVO("hot", "", it) })
        }
    }

    /**
     * Reports the results shown for a search word and how it was entered.
     */
    fun filterGames(list: List<IndexGameListVO>, keyword: String, searchMethod: String) {
        // Every tracked value is text, so the result count goes as a string, e.g. 12 results ->
        // "12".
        EventTracker.trackEvent("search_result_show", null, mapOf(
            "content" to keyword, "method" to searchMethod, "count" to list.size.toString()))
    }

    fun recordClick(id: String, searchMethod: String, keyword: String) {
        // Same content and method keys as the show event, so a click can be matched to the search
        // it came from.
        EventTracker.trackEvent("search_result_click", null, mapOf("id" to id, "content" to keyword, "method" to searchMethod))
    }
}
