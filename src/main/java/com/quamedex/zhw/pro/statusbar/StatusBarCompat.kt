/*
 * Single entry point for status bar color and icon style, choosing an implementation by API level.
 * Color and light-mode calls go to the Lollipop helper on API 21 and up, to the KitKat helper on
 * API 19 and 20, and do nothing below that. Dark-mode calls are delegated to StatusBarDarkMode
 * without any version check here. setStatusBarColorWithAlpha passes the result of
 * ColorBlender.blend on as the color.
 */
package com.quamedex.zhw.pro.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import com.quamedex.zhw.pro.statusbar.util.ColorBlender

/**
 * 设置状态栏的颜色及状态栏字体图标的深浅
 */
object StatusBarCompat {
    val instance get() = this

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColorWithAlpha(activity: Activity, color: Int, alpha: Int) {
        setStatusBarColor(activity, ColorBlender.blend(color, alpha))
    }

    /**
     * 设置状态栏字体图标为深色
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun setStatusBarDarkMode(activity: Activity) {
        StatusBarDarkMode.enableDarkMode(activity)
    }

    /**
     * 设置状态栏颜色
     * @param color 状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColor(activity: Activity, color: Int) {
        val currentVersion = Build.VERSION.SDK_INT
        if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color)
        } else if (currentVersion >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColor(activity, color)
        }
    }

    /**
     * 设置状态栏字体图标的深浅，4.4 上只设置透明状态栏
     *
     * @param lightMode 状态栏字体是否为深色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarLightMode(activity: Activity, lightMode: Boolean) {
        val currentVersion = Build.VERSION.SDK_INT
        if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarLightMode(activity, lightMode)
        } else if (currentVersion >= Build.VERSION_CODES.KITKAT) {
            // On KitKat lightMode is ignored: the bar is only made translucent, and any fake color
            // view and added margin are removed.
            StatusBarCompatKitKat.setTranslucentStatus(activity)
        }
    }

    /**
     * 去掉系统状态栏字体的深色
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun clearStatusBarDarkMode(activity: Activity) {
        StatusBarDarkMode.disableDarkMode(activity)
    }

}
