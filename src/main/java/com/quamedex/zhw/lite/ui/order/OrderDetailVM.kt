/*
 * Gates auto-login for an order. It fetches the game's detection settings, checks root status and
 * installed tool apps, reports what it finds, and then publishes the game info through
 * gameInfoLiveData if the device passes, or null to stop the flow. startGameFlow checks for an app
 * update and, if no update dialog is shown, opens a WeChat or QQ login dialog chosen by the
 * order's zone name. The remaining methods mostly pass through to Api.service, returning LiveData
 * or suspend ApiResponse results. Background work runs on viewModelScope with Dispatchers.IO, so
 * LiveData is updated with postValue.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.storage.KeyValueStore
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.net.ws.WSHelperSendVO
import com.quamedex.zhw.lite.ui.fastlogin.QQAutoLoginDialog
import com.quamedex.zhw.lite.ui.fastlogin.WXQuickLoginTipDialog
import com.quamedex.zhw.lite.ui.main.AppUpdateDialog
import com.quamedex.zhw.lite.util.CryptoUtil
import com.quamedex.zhw.lite.util.DeviceUtils
import com.quamedex.zhw.lite.util.RootChecker
import com.quamedex.zhw.lite.util.SignHelper
import com.quamedex.zhw.lite.util.TimeUtils
import com.quamedex.zhw.lite.vo.FlGuide
import com.quamedex.zhw.lite.vo.GameInfoVO
import com.quamedex.zhw.lite.vo.OrderLimitVO
import com.quamedex.zhw.lite.vo.OrderVO
import com.quamedex.zhw.lite.vo.QQAutoLoginVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderDetailVM : BaseViewModel() {

    /**
     * Receives exactly one value per checkAndUploadToolsLog call: a GameInfoVO when login may
     * continue, otherwise null or the failed response's data.
     */
    val gameInfoLiveData = MutableLiveData<GameInfoVO?>()
    /**
     * Filled by requestShHelpImages with the fetched guide, or null when the request fails.
     */
    val flGuideLiveData = MutableLiveData<FlGuide?>()

    /**
     * 上报设备上的白名单/黑名单应用，存在黑名单时阻断流程
     */
    private suspend fun reportCommon(context: Context, gameInfo: GameInfoVO?, params: HashMap<String, Any?>, writeRoot: Int?, orderId: String?) {
        // The returned map is read for two entries, and each branch below runs only when its entry
        // is non-null.
        val appInfo = DeviceUtils.checkInstalledApps(context, gameInfo?.toollist, gameInfo?.whiteToolList)

        val whitestr = appInfo["whitestr"]
        val blackstr = appInfo["blackstr"]

        // 1. 白名单上报
        if (whitestr != null) {
            val whiteParams = HashMap<String, Any?>()
            // The white list is encrypted and sent in its own map, so the caller's params that
            // later go to uploadGameToolMsg stay unchanged.
            val encrypted = CryptoUtil.encryRC4String(whitestr, "YOUR_RC4_KEY")
            whiteParams["par"] = encrypted
            whiteParams["orderId"] = orderId
            whiteParams["hdid"] = KeyValueStore.getString(AppUtils.getAppStore(), "device_uniqueId")
            suspendSafeCall { Api.service.uploadNormalPackages(whiteParams) }
        }

        // 2. 黑名单处理
        if (blackstr != null) {
            // 存在黑名单，阻断流程，只做上报
            params["appstr"] = blackstr
            // The black list is added to the caller's params, which already hold userName, hdid
            // and possibly is_root, so this report also carries the root flag.
            suspendSafeCall { Api.service.uploadGameToolMsg(params) }
            AppUtils.showToast("您的手机环境存在危险，请卸载外挂/辅助软件后重新尝试登录")
            // Posting null is the block signal; checkAndUploadToolsLog posts nothing further after
            // reportCommon returns.
            gameInfoLiveData.postValue(null) // 不返回 gameInfo，阻断流程
        } else {
            // 3. 无黑名单，仅 writeRoot=2 且已 Root 时上报
            if (writeRoot == 2 && RootChecker.isRooted()) {
                // Only writeRoot 2 reports a rooted device here, because writeRoot 1 stops rooted
                // devices before calling reportCommon. For example, writeRoot 2 on a rooted device
                // with no black-list apps uploads is_root=1 and still posts gameInfo.
                suspendSafeCall { Api.service.uploadGameToolMsg(params) }
            }
            // 继续流程
            gameInfoLiveData.postValue(gameInfo)
        }
    }

    /**
     * Each return path calls postLoading(false), and every path posts exactly one gameInfoLiveData
     * value.
     */
    fun checkAndUploadToolsLog(
        context: Context,
        gameid: String,
        isAutoLogin: Boolean,
        orderid: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            postLoading(true)
            
            val infoResp = suspendSafeCall { Api.service.requestAutoLoginGameInfo(gameid) }
            
            if (!infoResp.isSuccess) {
                // On failure the response's data is posted as is, and the root and app checks are
                // skipped.
                gameInfoLiveData.postValue(infoResp.data)
                postLoading(false)
                return@launch
            }
            
            // 非自动登录时不返回 GameInfoVO
            if (!isAutoLogin) {
                // When isAutoLogin is false, the game-info request is still made, but its result
                // is discarded.
                gameInfoLiveData.postValue(null)
                postLoading(false)
                return@launch
            }

            val gameInfo = infoResp.data
            val writeRoot = gameInfo?.writeRoot
            val uploadParams = HashMap<String, Any?>()
            uploadParams["userName"] = AppUtils.getUserPrefs().get("user_id", "") as String
            uploadParams["hdid"] = KeyValueStore.getString(AppUtils.getAppStore(), "device_uniqueId")

            // A null gameInfo gives a null writeRoot, which falls to the else branch and posts
            // null.
            when (writeRoot) {
                1 -> { // 强制上报 Root, Root 直接拦截
                    // A rooted device is reported with is_root=1 and blocked without running the
                    // app-list checks.
                    if (RootChecker.isRooted()) {
                        uploadParams["is_root"] = 1
                        suspendSafeCall { Api.service.uploadGameToolMsg(uploadParams) }
                        AppUtils.showToast("您的手机已被ROOT，无法正常启动游戏，建议您更换手机或修复该风险后再次尝试。")
                        gameInfoLiveData.postValue(null)
                        postLoading(false)
                        return@launch
                    }
                    // 未Root则继续流程，不上报root状态
                    reportCommon(context, gameInfo, uploadParams, writeRoot, orderid)
                }
                2 -> { // 标记上报
                    val isRoot = RootChecker.isRooted()
                    // is_root is only sent if reportCommon uploads params, which happens for a
                    // black-list hit or a rooted device.
                    uploadParams["is_root"] = if (isRoot) 1 else 0
                    // 无论是否Root，都需要执行常规检测和上报
                    reportCommon(context, gameInfo, uploadParams, writeRoot, orderid)
                }
                3 -> { // 上报黑/白名单应用
                    // 常规检测和上报
                    reportCommon(context, gameInfo, uploadParams, writeRoot, orderid)
                }
                else -> {
                    // writeRoot 为其他值时不返回 gameInfo
                    gameInfoLiveData.postValue(null)
                }
            }
            postLoading(false)
        }
    }

    /**
     * Returns the service LiveData directly, without touching the loading state.
     */
    fun verifyOrderLimit(token: String, order_id: String): LiveData<ApiResponse<OrderLimitVO>> {
        return Api.service.requestVerifyOrderLimit(token, order_id)
    }

    suspend fun checkRepairState(orderId: String?, token: String?): ApiResponse<String> {
        return suspendSafeCall { Api.service.checkOrderIsRepair(token, orderId) }
    }

    fun buildWsHelperMessage(sessionId: String, uncode: String?): String {
        // The same timestamp is both signed and sent, so the receiver can rebuild the signed
        // string from session_id, timestamp and the secret, in that order.
        val timestamp = TimeUtils.getTimestamp()
        val sign = SignHelper.sign(
            "session_id=${sessionId}&timestamp=${timestamp}&appsecret=YOUR_APP_SECRET"
        )
        // The VO is serialized with the shared Gson from AppUtils.
        val vo = WSHelperSendVO().apply {
            this.action = "order_helper"
            this.session_id = sessionId
            this.sign = sign
            this.timestamp = timestamp
            this.uncode = uncode
        }
        return AppUtils.getGson().toJson(vo)
    }

    fun requestHzHelp(token: String, orderId: String): LiveData<ApiResponse<Any>> {
        return Api.service.requestOrderHzHelp(token, orderId)
    }

    suspend fun repairQuickStartGame(
        token: String?,
        orderId: String?,
        source: Int
    ): ApiResponse<String> {
        return suspendSafeCall { Api.service.repairResetQSG(token, orderId, source) }
    }

    /**
     * pageSize defaults to 1.
     */
    fun requestOrderDetail2(token: String, orderId: String, page: Int, pageSize: Int = 1): LiveData<ApiResponse<OrderVO>> {
        return Api.service.requestOrderDetail(token, orderId, page, pageSize)
    }

    fun requestShHelpImages(gid: String, hid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs without postLoading, so no loading state is shown for this request.
            val apiResponse = suspendSafeCall { Api.service.fetchFlGuide(gid, hid) }
            if (apiResponse.isSuccess) {
                flGuideLiveData.postValue(apiResponse.data)
            } else {
                flGuideLiveData.postValue(null)
            }
        }
    }


    fun startGameFlow(
        supportFragmentManager: FragmentManager,
        token: String,
        orderId: String,
        gameInfo: GameInfoVO?,
        orderVO: OrderVO
    ) {
        // The coroutine starts on viewModelScope's main dispatcher, so the dialogs are shown on
        // the main thread; only the update check moves to IO.
        viewModelScope.launch {
            postLoading(true)
            val apiResponse = withContext(Dispatchers.IO) {
                suspendSafeCall {
                    Api.service.suspendCheckUpdate(
                        token, gameId = orderVO.gameId!!
                    )
                }
            }
            postLoading(false)
            if (apiResponse.isSuccess) {
                val updateInfo = apiResponse.data
                if (updateInfo != null) {
                    // The update dialog replaces the login dialog. For example, version_code 214
                    // shows AppUpdateDialog, while 213 opens the login dialog.
                    if (updateInfo.version_code > 213) {
                        AppUpdateDialog.newInstance(updateInfo)
                            .showSafely(supportFragmentManager)
                    } else {

                        showLoginDialog(
                            gameInfo,
                            orderVO,
                            supportFragmentManager,
                            orderId
                        )
                    }
                } else {
                    showLoginDialog(gameInfo, orderVO, supportFragmentManager, orderId)
                }
            } else {
                // A failed update check does not block login; it falls through to the login
                // dialog.
                showLoginDialog(gameInfo, orderVO, supportFragmentManager, orderId)
            }
        }
    }
    private fun showLoginDialog(
        gameInfo: GameInfoVO?,
        order: OrderVO,
        manager: FragmentManager,
        orderId: String?
    ) {

        val gameZoneName = order.gameZoneName
        if (null != gameZoneName) {
            // A zone name containing 微信 picks the WeChat tip dialog; any other non-null name picks
            // the QQ auto-login dialog.
            if (gameZoneName.contains("微信")) {
                //微信快登提示
                val dialog = WXQuickLoginTipDialog.newInstance(order.id!!, order.gid!!)
                dialog.showSafely(manager)
            } else {

                    val vo = QQAutoLoginVO().apply {
                        unlockCode = order.unlockCode
                        this.gameInfo = gameInfo
                        gid = order.gid
                        qqaccount = order.zh
                        hid = order.actId!!
                        // hid needs order.actId to be non-null, because !! throws on null.
                        this.orderid = orderId
                    }
                    QQAutoLoginDialog.newInstance(vo)
                        .showSafely(manager)

            }
        } else {
            // A null zone name shows this toast, and no dialog opens.
            AppUtils.showToast("自动上号游戏信息有误，请重新打开页面重试")
        }
    }
}
