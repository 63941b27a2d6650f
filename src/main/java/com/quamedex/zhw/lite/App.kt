package com.quamedex.zhw.lite

import android.app.Application
import android.text.TextUtils
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.meituan.android.walle.WalleChannelReader
import com.quamedex.zhw.lite.context.ContextProvider
import com.quamedex.zhw.lite.db.AppDataBase
import com.quamedex.zhw.lite.storage.KeyValueStore
import com.quamedex.zhw.lite.vo.AdsDataVO
import java.util.UUID

/**
 * The lite app: opens the database and the key-value store, starts the push and one-click login
 * SDKs (stand-ins here), and holds the home tab's state for this run of the app.
 */
class App : Application() {

    /** The middle ad, held until the home tab's tutorial is done. */
    var tempIndexMiddleAd: AdsDataVO? = null

    /**
     * These flags are kept in memory only, so both start false in every new process.
     */
    private var shownTimeLimitRP = false
    private var breakSendRandomRP = false

    /** A time-limited red packet was shown in this run; the random one is not sent after it. */
    fun setShownTimeLimitRP(shown: Boolean) {
        shownTimeLimitRP = shown
    }

    fun isShownTimeLimitRP(): Boolean = shownTimeLimitRP

    /** The user started an order; the random red packet is not sent in this run. */
    fun setBreakSendRandomRP(breakSend: Boolean) {
        breakSendRandomRP = breakSend
    }

    fun isBreakSendRandomRP(): Boolean = breakSendRandomRP

    override fun onCreate() {
        super.onCreate()
        // This is set first so getInstance works for everything below. Before onCreate, instance
        // throws, since the lateinit property is unset.
        app = this
        // The FileProvider sets these before onCreate on a device; set here as well for a start
        // without providers.
        ContextProvider.mAppContext = this
        ContextProvider.tracker.init(this)
        AppDataBase.init(this)
        initKeyValueStore()
        JPushInterface.init(this)
        initJVerification()
    }

    /** The channel (default zhwpro) and this install's own device id. */
    private fun initKeyValueStore() {
        val store = KeyValueStore.getInstance()
        var channel = WalleChannelReader.getChannel(this)
        // Walle gives null or empty when the APK carries no channel; TextUtils.isEmpty covers
        // both.
        if (TextUtils.isEmpty(channel)) channel = "zhwpro"
        store.put("app_channel", channel)
        // The id is written only when none is stored, so it stays the same across launches until
        // app data is cleared.
        if (store.getString("device_uniqueId").isEmpty()) store.put("device_uniqueId", UUID.randomUUID().toString())
    }

    /** The login page offers one-click login only after a successful pre-login (jv_pre_login). */
    private fun initJVerification() {
        JVerificationInterface.init(this)
        JVerificationInterface.setDebugMode(false)
        val store = KeyValueStore.getInstance()
        // Reset on every start so a result from an earlier run cannot linger. The flag becomes
        // true only when preLogin reports 7000 within the 5000 ms timeout.
        store.put("jv_pre_login", false)
        if (JVerificationInterface.checkVerifyEnable(this)) {
            JVerificationInterface.preLogin(this, 5000) { code, _ -> store.put("jv_pre_login", code == 7000) }
        }
    }

    companion object {
        private lateinit var app: App

        /**
         * Both accessors throw until App.onCreate has run.
         */
        val instance: App
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): App = app
    }
}
