/*
 * Sets up process-wide services once at application start, in this order: database, MMKV key-value
 * store, crash reporting, Baidu statistics, the activity lifecycle callback, Logger, JVerification
 * one-click login, social sharing, LiveEventBus, the X5 web kernel and toasts. instance is
 * assigned before any of them, so later code can reach the Application. The nested lifecycle
 * callback keeps ActivityStack in step with created and destroyed activities and reports resume
 * and pause to Baidu statistics. Logger output goes through LogFilter, whose isLoggable returns
 * false for every call.
 */
package com.quamedex.zhw.pro

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import androidx.multidex.MultiDex
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.activity.ActivityStack
import com.quamedex.zhw.pro.cache.CacheArea
import com.quamedex.zhw.pro.cache.MmkvCache
import com.quamedex.zhw.pro.db.AppDataBase
import com.quamedex.zhw.pro.social.JsonAdapter
import com.quamedex.zhw.pro.util.ChannelHelper
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.meituan.android.walle.WalleChannelReader
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import com.telvarix.social.core.SocialOptions
import com.telvarix.social.core.SocialSdk

class App : Application() {

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load when
     * the onCreate initialisers run.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Application
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        //初始化数据库
        AppDataBase.init(this)
        //初始化key-value 存储
        initKeyValueStore()
        //初始化 buggl
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        //百度统计
        initStatistics()
        //注册 activity 生命周期 监听
        registerLifecycleCallbacks()
        //初始化Logger组件
        initLogger()
        //初始化极光一键登录
        initJVerification()
        //初始化直接的第三方分享
        initSocialSdk()
        //初始化LiveEventBus LiveEventBus 全局通信组件
        initLiveEventBus()
        //初始化 x5 sdk
        initX5()
        //初始化 Toast
        initToast()
    }


    /**
     * 注册 Activity 生命周期 监听
     */
    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(ActivityLifecycleHandler())
    }


    /**
     * Pushes each activity onto ActivityStack when it is created and removes it when destroyed, so
     * the stack holds only live activities; the started, stopped and save-state callbacks do
     * nothing.
     */
    class ActivityLifecycleHandler : Application.ActivityLifecycleCallbacks {

        override fun onActivityPaused(activity: Activity) {
            //百度统计
            StatService.onPause(activity)
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            ActivityStack.getInstance().remove(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityStack.getInstance().push(activity)
        }


        override fun onActivityResumed(activity: Activity) {
            //百度统计
            StatService.onResume(activity)
        }

    }

    /**
     * 百度统计配置
     */
    private fun initStatistics() {
        // 是否开启debug模式
        StatService.setDebugOn(false)
        // 开启Activity页面自动统计
        StatService.autoTrace(this, true, true)

        // The channel here comes from ChannelHelper, not from the app_channel value written to
        // MMKV in initKeyValueStore.
        StatService.setAppChannel(
            this,
            ChannelHelper.getChannel(this),
            true
        )
    }

    /**
     * 初始化Logger组件
     */
    private fun initLogger() {
        // Thread info is hidden, no method lines are shown (offset 3) and the tag is fixed.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            // (可选) Whether to show thread info or not
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(3)
            // (可选) Global tag for every log
            .tag("zhw_pro")
            .build()
        // Both constructor arguments receive the same strategy; only the second is handed to
        // AndroidLogAdapter.
        Logger.addLogAdapter(LogFilter(formatStrategy, formatStrategy))
    }

    /**
     * 初始化极光一键登录
     */
    private fun initJVerification() {
        //初始化sdk
        JVerificationInterface.init(this)
        JVerificationInterface.setDebugMode(false)
    }

    /**
     * 初始化直接的第三方分享
     */
    private fun initSocialSdk() {
        // Debug is on and tokens expire after 24 hours; JsonAdapter is given to the SDK as its
        // JSON adapter.
        val options = SocialOptions.Builder(this)
            .debug(true)
            .tokenExpiresHours(24)
            .jsonAdapter(JsonAdapter())
            .build()
        SocialSdk.init(this, options)
    }


    /**
     * 初始化LiveEventBus
     * LiveEventBus 全局通信组件
     */
    private fun initLiveEventBus() {
        // Observers receive events even when their lifecycle is not active, and the bus's
        // autoClear option is switched on.
        LiveEventBus.config().lifecycleObserverAlwaysActive(true).autoClear(true)
    }

    /**
     * 初始化 x5 组件
     */
    private fun initX5() {
        // 允许移动网络下进行内核下载
        QbSdk.setDownloadWithoutWifi(true)
        // Both callbacks are empty, so the result of the asynchronous X5 initialisation is not
        // acted on.
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(b: Boolean) {
                //x5內核初始化完成的回调
            }

            override fun onCoreInitFinished() {
            }
        }
        // x5內核异步预初始化
        QbSdk.initX5Environment(
            instance,
            cb
        )
    }

    /**
     * 初始化自定义toast
     */
    private fun initToast() {
        ToastUtils.init(this);
        // Toasts appear centred with zero x and y offsets.
        ToastUtils.setGravity(Gravity.CENTER,0,0);
    }



    /**
     * 初始化 Key-Value 存储
     */
    private fun initKeyValueStore() {
        // MMKV must be initialised before MmkvCache.of opens the APP area on the next line.
        MMKV.initialize(this)
        val mmkv = MmkvCache.of(CacheArea.APP)
        // TextUtils.isEmpty is true for both null and an empty string, so either falls back to
        // "zhwpro" and channel!! below cannot fail.
        var channel = WalleChannelReader.getChannel(this)
        //初始化进程ID
        mmkv.put("app_pid", Process.myPid())
        //初始化渠道包
        if (TextUtils.isEmpty(channel)) channel = "zhwpro";
        mmkv.put("app_channel", channel!!)
    }

    class LogFilter(strategy: PrettyFormatStrategy, printer: FormatStrategy) :
        com.orhanobut.logger.AndroidLogAdapter(printer) {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            //不输出任何日志
            return false
        }

    }

}
