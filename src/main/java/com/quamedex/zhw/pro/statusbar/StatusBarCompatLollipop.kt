/*
 * Switches a window's status bar, from Android 5.0 on, between a solid colour with content laid
 * out below it and a transparent bar with content drawn underneath.
 */
package com.quamedex.zhw.pro.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

/**
 * 状态栏5.0实现工具类
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal object StatusBarCompatLollipop {

    /**
     * 设置状态栏颜色，内容不延伸到状态栏下
     */
    fun setStatusBarColor(activity: Activity, @ColorInt statusColor: Int) {
        val window = activity.window
        // The status bar colour is ignored while FLAG_TRANSLUCENT_STATUS is on and is drawn only
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are changed before the colour is
        // set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
        // Replaces every system UI flag, which undoes the fullscreen layout flags that
        // setStatusBarLightMode sets.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        val mContentChild = (window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(0)
        if (mContentChild != null) {
            ViewCompat.setFitsSystemWindows(mContentChild, false)
            ViewCompat.requestApplyInsets(mContentChild)
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下；lightMode 为 true 时字体图标为深色
     */
    fun setStatusBarLightMode(activity: Activity, lightMode: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The assignment above replaced all system UI flags at once, so the icon mode is applied
        // after it.
        if (lightMode) StatusBarDarkMode.enableDarkMode(activity) else StatusBarDarkMode.disableDarkMode(activity)
    }
}
