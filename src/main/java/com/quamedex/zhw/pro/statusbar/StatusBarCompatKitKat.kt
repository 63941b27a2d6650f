/*
 * Emulates a colored status bar on API 19, which has no status bar color setting.
 * setStatusBarColor makes the bar translucent, adds a colored view as tall as the status bar at
 * the top of the decor view, and pushes the first content child down by that height.
 * setTranslucentStatus removes the view and the margin but keeps the translucent flag. Both mark
 * their work with view tags, so repeated calls neither stack views nor add the margin twice.
 */
package com.quamedex.zhw.pro.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

/**
 * 状态栏4.4实现工具类
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
internal object StatusBarCompatKitKat {
    //动态生成的间距View的tag，留着退出时候remove使用
    private const val statusBarViewTag = "statusBarView"

    //记录是否已经添加了间距的View的tag
    private const val marginAddedTag = "marginAdded"

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        // Stays 0 when the platform dimen is not found; the fake view then has zero height and the
        // margin grows by 0.
        var result = 0
        //获取状态栏高度的资源id
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }

    //移除假的 View
    private fun removeTranslucentView(activity: Activity) {
        val decorView = activity.window.decorView as ViewGroup
        // Only the first view with the tag is found; addTranslucentView is only called right after
        // this removal, so at most one such view exists.
        val faceView = decorView.findViewWithTag<View>(statusBarViewTag)
        if (faceView != null) {
            decorView.removeView(faceView)
        }
    }

    //添加假的 View 来填充状态栏高度
    private fun addTranslucentView(
        activity: Activity,
        @ColorInt color: Int,
        statusBarHeight: Int
    ): View {
        val decorView = activity.window.decorView as ViewGroup
        val translucentView = View(activity)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
        // The decor view is a FrameLayout, so these params pin the view to the top, above the
        // content.
        params.gravity = Gravity.TOP
        translucentView.layoutParams = params
        translucentView.setBackgroundColor(color)
        translucentView.tag = statusBarViewTag
        decorView.addView(translucentView)
        return translucentView
    }

    //移除预留的状态栏高度
    private fun removeTopMargin(mContentChild: View?, topMargin: Int) {
        if (mContentChild == null) return
        //mContentChild对应的是根布局内容，不是ActionBar
        if (marginAddedTag == mContentChild.tag) {
            // The cast requires the content child's params to be FrameLayout.LayoutParams.
            val lp = mContentChild.layoutParams as FrameLayout.LayoutParams
            lp.topMargin -= topMargin
            mContentChild.layoutParams = lp
            mContentChild.tag = null
        }
    }

    //添加预留出状态栏高度
    private fun addTopMargin(mContentChild: View?, topMargin: Int) {
        if (mContentChild == null) return
        // Skipping tagged views keeps repeated color changes from adding the height again: two
        // calls with height 72 still leave a top margin of 72, not 144.
        if (marginAddedTag != mContentChild.tag) {
            val lp = mContentChild.layoutParams as FrameLayout.LayoutParams
            lp.topMargin += topMargin
            mContentChild.layoutParams = lp
            mContentChild.tag = marginAddedTag
        }
    }

    /**
     * 设置状态栏
     */
    fun setStatusBarColor(activity: Activity, @ColorInt statusColor: Int) {
        val window = activity.window
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        //获取父布局 AndroidView
        val contentView = window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        //获取第一层根布局
        val mContentChild = contentView.getChildAt(0)

        //状态栏高度
        val statusBarHeight = getStatusBarHeight(activity)
        // Removing the old view first lets the color change any number of times without stacking
        // views.
        removeTranslucentView(activity)
        addTranslucentView(activity, statusColor, statusBarHeight)
        addTopMargin(mContentChild, statusBarHeight)

        //不预留空间
        if (mContentChild != null) {
            // fitsSystemWindows false stops the content from padding itself for the status bar on
            // top of the added margin.
            ViewCompat.setFitsSystemWindows(mContentChild, false)
        }
    }

    /**
     * 状态栏透明
     */
    fun setTranslucentStatus(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val contentView = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        val mContentChild = contentView.getChildAt(0)

        removeTranslucentView(activity)
        // The height is recomputed here and matches the amount added while the status bar dimen is
        // unchanged.
        removeTopMargin(mContentChild, getStatusBarHeight(activity))

        if (mContentChild != null) {
            ViewCompat.setFitsSystemWindows(mContentChild, false)
        }
    }
}
