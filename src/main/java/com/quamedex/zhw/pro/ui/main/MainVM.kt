/*
 * MainVM backs the main screen. Most of its fetch methods return LiveData straight from api or
 * from the Room game DAO. mainMergeRequest runs the startup sequence on an IO coroutine: it waits
 * for the update check, requests recommended games and posts the game list. Then, on the main
 * thread, it publishes either appVersion or recommendGames, never both in one call.
 */
package com.quamedex.zhw.pro.ui.main

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.db.AppDataBase
import com.quamedex.zhw.pro.net.Api
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.util.ApkUtil
import com.quamedex.zhw.pro.vo.AppGameDaoVO
import com.quamedex.zhw.pro.vo.AppVersionVO
import com.quamedex.zhw.pro.vo.IndexGametVO
import com.quamedex.zhw.pro.vo.OneClickLoginSwitchVo
import com.quamedex.zhw.pro.vo.OrderIngVO
import com.quamedex.zhw.pro.vo.RenterDetailVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainVM : BaseViewModel() {
    /**
     * Receives every recommend-games result from mainMergeRequest, success or failure, through
     * postValue.
     */
    val gameList = MutableLiveData<ApiResponse<List<AppGameDaoVO>>>()
    val appVersion = MutableLiveData<ApiResponse<AppVersionVO>>()

    /**
     * Taken once from the database singleton when the ViewModel is built.
     */
    val gameDao = AppDataBase.getInstance().getAppGameDao()
    val recommendGames = MutableLiveData<ApiResponse<List<AppGameDaoVO>>>()

    //首页
    fun fetchIndex(params: HashMap<String, Any>): LiveData<ApiResponse<IndexGametVO>> {
        return api.requestMain(params)
    }

    fun observeLocalGames(): LiveData<List<AppGameDaoVO>> {
        return gameDao.loadAllGames()
    }

    //全局租赁的状态
    fun fetchIngOrder(token: String): LiveData<ApiResponse<OrderIngVO>> {
        return api.requestIngOrder(token)
    }

    //请求租号人的信息
    fun fetchRenterDetail(params: HashMap<String, String>): LiveData<ApiResponse<RenterDetailVO>> {
        return api.requestRenterDetail(params)
    }

    //一键登陆
    fun fetchOneClickLoginSwitch(map: Map<String, Int>): LiveData<ApiResponse<OneClickLoginSwitchVo>> {
        return api.getOneClickLoginSwitchSet(map)
    }

    //请求用户有没有被踢下线
    fun checkUserKilled(map: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        return api.checkUserIsKilled(map)
    }

    /**
     * mainMergeRequest reads the status field of this result to decide whether to publish
     * recommendGames.
     */
    suspend fun suspendRecommendGame(params: HashMap<String, String>) =
        suspendSafeCall { suspendApi.suspendRecommendGame(params) }

    suspend fun suspendCheckUpdate(versioncode: String, device: String) =
        suspendSafeCall { suspendApi.suspendcheckUpdate(versioncode, device) }

    //先检查更新，有新版本则提示更新，否则展示推荐游戏
    fun mainMergeRequest(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val currentVersionCode = ApkUtil.getVersionCode(context)
            val checkUpdate =
                async { suspendCheckUpdate(currentVersionCode.toString(), "android_pro") }
            // Awaiting right away means the update check finishes before the recommend request
            // starts, so the two never run in parallel.
            val checkUpdateResult = checkUpdate.await()

            val params = HashMap<String, String>().apply {
                put("par", ApkUtil.encodePar(ApkUtil.buildPar()))
            }
            val gameList = async { suspendRecommendGame(params) }

            val gameListResult = gameList.await()
            // Posted before the branch below, so gameList updates even when an update prompt takes
            // priority.
            this@MainVM.gameList.postValue(gameListResult)
            withContext(Dispatchers.Main) {
                // Example: installed code 10 and server version_code 12 sets appVersion only;
                // server 10 falls through, and recommendGames is set if its status is 1.
                if (
                    checkUpdateResult.status == 1 &&
                    checkUpdateResult.data!!.version_code!! > currentVersionCode
                ) {
                    // Assigning value needs the main thread, which is why this block runs in
                    // withContext(Dispatchers.Main).
                    appVersion.value = checkUpdateResult
                    return@withContext
                }
                if (gameListResult.status == 1) {
                    recommendGames.value = gameListResult
                    return@withContext
                }
            }
        }
    }

}
