/*
 * Runs the main screen's start-up chores: it caches real-name prompt text, checks whether the
 * account is blocked, syncs the privacy-policy version, handles a tapped push notification and
 * checks for a hot patch. Four of the five public methods launch a coroutine on the IO dispatcher
 * in viewModelScope, so that work stops when the view model is cleared; the notification handler
 * runs on the caller's thread. The methods share no fields and depend on no call order. They pass
 * results only through persisted key-value stores: the user store, the app store and the "sophix"
 * preferences file.
 */
package com.quamedex.zhw.lite.ui.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import cn.jpush.android.api.JPushInterface
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.context.ContextProvider
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.receiver.NotificationHandler
import com.orhanobut.logger.Logger
import com.taobao.sophix.SophixManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class MainVM : BaseViewModel() {

    /**
     * Does the work only while "user_verify" is false. A successful response writes all five
     * prompt keys through AppUtils.valueOrDefault. Any other response removes the same five keys,
     * so text from an earlier fetch is not kept.
     */
    fun cacheRealNameAdData() {
        if (!AppUtils.getUserStore().getBoolean("user_verify", false)) {
            viewModelScope.launch(Dispatchers.IO) {
                val response =
                    safeCall { Api.service.requestRealNameActInfo(getToken()) }
                if (response.isSuccess) {
                    val body = response.data
                    AppUtils.getUserStore().run {
                        putValue(
                            "real_name_back_title", AppUtils.valueOrDefault(
                                body?.title
                            )
                        )
                        putValue(
                            "real_name_back_content", AppUtils.valueOrDefault(
                                body?.popup_tip
                            )
                        )
                        putValue(
                            "real_name_setting_tips",
                            AppUtils.valueOrDefault(body?.guide_tip)
                        )
                        putValue(
                            "real_name_success_url",
                            AppUtils.valueOrDefault(body?.url)
                        )
                        putValue(
                            "real_name_button_tips", AppUtils.valueOrDefault(
                                body?.button_tip
                            )
                        )
                    }
                } else {
                    AppUtils.getUserStore().apply {
                        remove("real_name_back_title")
                        remove("real_name_back_content")
                        remove("real_name_setting_tips")
                        remove("real_name_success_url")
                        remove("real_name_button_tips")
                    }
                }
            }
        }
    }


    /**
     * 检查用户是否已经被封停
     */
    fun checkUserIsKilled() {
        // A blank token skips the request entirely, without launching a coroutine.
        if (getToken().isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            val response =
                safeCall { Api.service.checkUserIsKilled(getToken()) }
            // Only a successful check produces a toast, showing the server's message; other
            // responses are ignored.
            if (response.isSuccess) {
                AppUtils.showToast(response.message)
            }
        }
    }

    /**
     * Reads the payload from the intent's data URI first. If that yields nothing, it falls back to
     * the "JMessageExtra" string extra. When neither has content, nothing is reported or handled.
     */
    fun handleNotificationIntent(context: Context, intent: Intent) {
        Log.d("Jpush-ThirdOpen", "用户点击打开了通知")
        val uri = intent.data
        var content: String? = null
        uri?.let {
            content = it.toString()
        }
        if (TextUtils.isEmpty(content) && intent.extras != null) {
            val extras = intent.extras
            content = extras?.getString("JMessageExtra")
        }
        Log.w("Jpush-ThirdOpen", "msg content is $content")
        // 上报厂商通道事件
        if (TextUtils.isEmpty(content).not()) {
            try {
                // Malformed JSON throws here and is caught below, which skips both the click
                // report and NotificationHandler.
                val json = JSONObject(content)
                // 第三方推送消息标识，标识一条推送消息。
                val msgId = json.optString("msg_id")
                // 厂商通道 ID，值含义如下：0-极光 1-小米 2-华为 3-魅族 4-OPPO 5-VIVO 8-FCM
                val platform = json.optInt("rom_type")
                val title = json.optString("n_title")
                val message = json.optString("n_content")
                val nExtras = json.optString("n_extras")
                var platformStr = "jpush"
                // Codes not matched here, including 0 and unknown values such as 6, keep the
                // "jpush" label. For example, rom_type 2 becomes "huawei". The label is used only
                // for logging; the raw code is what gets reported.
                when (platform) {
                    1 -> platformStr = "xiaomi"
                    2 -> platformStr = "huawei"
                    3 -> platformStr = "meizu"
                    4 -> platformStr = "oppo"
                    5 -> platformStr = "vivo"
                    8 -> platformStr = "fcm"
                }
                Logger.d("MainVM-Jpush-ThirdOpen=msgId:${msgId}，title:${title}，content:${message}，extras:${nExtras}，platform:${platformStr}")
                // 上报厂商通道点击事件
                JPushInterface.reportNotificationOpened(
                    context, msgId, platform.toByte()
                )
                // Runs only after the click has been reported, and receives the raw "n_extras"
                // string, which is empty if the key is missing.
                NotificationHandler.handleOpen(context, nExtras)
            } catch (e: JSONException) {
                Log.e("Jpush-ThirdOpen", "parse notification error")
            }
        }
    }

    /**
     * Compares the server's version with the stored one. With local 3 and server 4, it clears
     * "app_privacy_is" and stores 4. With local 0 (never stored) and server 4, it only stores 4
     * and leaves the flag alone. With local 3 and server 2, it stores 2.
     */
    fun requestPrivacyVersion() {
        viewModelScope.launch(Dispatchers.IO) {
            safeCall { Api.service.getPrivacyVersion() }.also { response ->
                val local = AppUtils.getAppStore().getInt("app_privacy_version", 0) as Int
                if (response.isSuccess) {
                    response.data?.apply {
                        if (this.version > local && local > 0) {
                            AppUtils.getAppStore().apply {
                                putValue("app_privacy_is", false)
                                putValue("app_privacy_version", version)
                            }
                        } else {
                            AppUtils.getAppStore().putValue("app_privacy_version", version)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the "zhwpro" feature is enabled. Mode 0 is Context.MODE_PRIVATE. The
     * listener is registered before the query starts, so a later change to the relaunch key in the
     * same file can bring up the dialog.
     */
    fun sophixHotfix(context: Context) {
        if (!AppUtils.isFeatureEnabled("zhwpro")) {
            return
        }
        val sophixSharedPreferences = context.getSharedPreferences("sophix", 0)
        sophixSharedPreferences.registerOnSharedPreferenceChangeListener({ p, s ->
            showHotfixRelaunchDialog(p, s)
        })
        viewModelScope.launch(Dispatchers.IO) {
            val oldPatchId =
                sophixSharedPreferences.getString("sophix_hotfix_patch_id", "")
            safeCall {
                Api.service.suspendCheckHotPatch(213)
            }.apply {
                // A patch is loaded only when the server answers with version "213", matching the
                // number sent, and its patchId differs from the stored id. A missing stored id
                // reads as "", so any non-empty server patchId triggers a load.
                if (this.isSuccess && this.data?.version == "213") {
                    if (oldPatchId != this.data?.patchId) {
                        SophixManager.getInstance().queryAndLoadNewPatch()
                    }
                }
            }
        }
    }

    companion object {
        private fun showHotfixRelaunchDialog(
            preferences: SharedPreferences,
            key: String
        ) {
            // The listener fires for every key change in the "sophix" file, but only the relaunch
            // key leads to the dialog.
            if (key == "sophix_hotfix_relaunch") {
                val activity = ContextProvider.getTopActivity()
                if (activity != null) {
                    // A dialog cannot be attached to a destroyed activity, so in that case the
                    // prompt is skipped.
                    if (activity.isDestroyed.not()) {
                        AlertDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("我们检测到应用当前版本存在已知问题，需要重新打开应用给予修复。")
                            .setPositiveButton(
                                "关闭应用，重新打开"
                            ) { di, i ->
                                di.cancel()
                                // The dialog is not cancelable, so this button is its only way
                                // out, and pressing it ends the process.
                                SophixManager.getInstance().killProcessSafely()
                            }
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }
}
