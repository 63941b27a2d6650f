/*
 * Gives the search screen two network calls through the inherited api, each returning LiveData of
 * an ApiResponse, plus read, insert and delete access to stored search history through a DAO taken
 * from the shared database instance.
 */
package com.quamedex.zhw.pro.ui.search

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.db.AppDataBase
import com.quamedex.zhw.pro.db.SearchHistoryDao
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.RenterDetailVO
import com.quamedex.zhw.pro.vo.SearchHistoryDaoVO
import com.quamedex.zhw.pro.vo.SearchVO

class SearchVM : BaseViewModel() {
    private val historyDao: SearchHistoryDao = AppDataBase.getInstance().getSearchHistoryDao()

    fun search(params: HashMap<String, Any>): LiveData<ApiResponse<SearchVO>> = api.doMainSearch(params)

    fun getRenterDetail(params: HashMap<String, String>): LiveData<ApiResponse<RenterDetailVO>> = api.requestRenterDetail(params)

    /**
     * History is filtered by game id, and the LiveData comes straight from the DAO.
     */
    fun getSearchHistory(gameid: String): LiveData<List<SearchHistoryDaoVO>> = historyDao.loadByGameId(gameid)

    fun deleteSearchHistory(list: List<SearchHistoryDaoVO>): Int = historyDao.deleteHistories(list)

    fun insertSearchHistory(item: SearchHistoryDaoVO) = historyDao.insertHistory(item)
}
