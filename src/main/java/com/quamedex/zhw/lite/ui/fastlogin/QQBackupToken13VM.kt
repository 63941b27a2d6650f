package com.quamedex.zhw.lite.ui.fastlogin

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.FastTokenVO
import com.quamedex.zhw.lite.vo.QQAutoLoginVO
import com.quamedex.zhw.lite.vo.QuickFaceVerifySwitchVO
import com.quamedex.zhw.lite.vo.QuickInfoVO
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Quick login of a rented QQ account: gets a login token for the order (or uses the backup token
 * of the quick info) and starts the game with it. The QQ sign-in itself is not available here, so
 * starting the installed game is the last step.
 */
class QQBackupToken13VM : BaseViewModel() {

    /** Posted when the order token could not be had in time; the dialog then uses the backup token. */
    val tokenTimeout = MutableLiveData<Boolean>()
    val launchGameResult = MutableLiveData<Boolean?>()
    val toastMessage = MutableLiveData<String?>()

    /** The order's quick-login info, read before the login dialog opens. */
    fun quickInfo(orderId: String, hid: String): LiveData<ApiResponse<QuickInfoVO>> {
        val result = MutableLiveData<ApiResponse<QuickInfoVO>>()
        viewModelScope.launch { result.value = suspendSafeCall { Api.service.requestQuickInfo(getToken(), orderId, hid) } }
        return result
    }

    fun requestOrderTokenAndLaunchGame(
        context: Context,
        gameSign: String?,
        reportSource: String?,
        vo: QQAutoLoginVO,
        quickInfo: QuickInfoVO
    ) {
        viewModelScope.launch {
            val result = withTimeoutOrNull(TOKEN_TIMEOUT_MS) {
                suspendSafeCall {
                    Api.service.requestFastToken(getToken(), vo.orderid.orEmpty(), vo.hid.orEmpty(), gameSign.orEmpty(), reportSource.orEmpty())
                }
            }
            if (result == null || !result.isSuccess || result.data == null) {
                tokenTimeout.value = true
            } else {
                launchGame(context, vo)
            }
        }
    }

    fun backupTokenLaunchGame(
        context: Context,
        faceVerifyVo: QuickFaceVerifySwitchVO?,
        reportSource: String?,
        vo: QQAutoLoginVO,
        quickInfo: QuickInfoVO,
        gameSign: String?,
        fastToken: FastTokenVO?
    ) {
        if (fastToken == null && quickInfo.quickToken.isNullOrEmpty()) {
            toastMessage.value = "上号失败，请使用账号密码登录"
            return
        }
        launchGame(context, vo)
    }

    private fun launchGame(context: Context, vo: QQAutoLoginVO) {
        val pkg = vo.gameInfo?.game_package_info?.bao_name.orEmpty()
        val intent = if (pkg.isEmpty()) null else context.packageManager.getLaunchIntentForPackage(pkg)
        if (intent == null) {
            toastMessage.value = "启动游戏失败，或未检测到游戏"
            return
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        launchGameResult.value = true
    }

    companion object {
        private const val TOKEN_TIMEOUT_MS = 15_000L
    }
}
