/*
 * Captures the Application context in the provider's onCreate, which runs when the app process
 * starts. It then keeps that context, together with an activity tracker, in static fields for use
 * anywhere.
 */
package com.quamedex.zhw.lite.context

import android.app.Activity
import android.app.Application
import androidx.core.content.FileProvider

/**
 * 当我们想在项目的任意地方获取到Application的context或activity的时候该怎么办？
 */
class ContextProvider : FileProvider() {

    companion object {
        lateinit var mAppContext: Application

        val tracker: ActivityTracker = ActivityTracker()

        @JvmStatic
        fun getTopActivity(): Activity? {
            return tracker.currentActivity()
        }

        fun clearActivities() {
            tracker.finishAll()
        }
    }

    override fun onCreate(): Boolean {
        // mAppContext is lateinit, so reading it before this assignment throws.
        mAppContext = context?.applicationContext as Application
        tracker.init(mAppContext)
        return super.onCreate()
    }
}
