/*
 * Lottie-based pull-to-refresh indicator for QMUIPullRefreshMainLayout, sized to a fixed square
 * from the dp50 dimension. While the user drags, onPullProgress converts the pull into animation
 * progress, and startRefresh plays the animation.
 */
package com.quamedex.zhw.pro.widget.qmuirefresh.main

import android.content.Context
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.util.ResourceUtils

class MainPageRefreshView(context: Context) : LottieAnimationView(context), QMUIPullRefreshMainLayout.MainPullListener {
    companion object {
        // 下拉距离换算为动画进度的比例
        private var progressScale:Float = 0.4f
    }


    init {
        setImageAssetsFolder("images/")
        setAnimation("main_pull.json")
        // 确保尺寸的绝对性
        var layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var iconRadius = ResourceUtils.instance.getDimensionById(R.dimen.dp50).toInt()
        layoutParams.width = iconRadius
        layoutParams.height = iconRadius

        this.layoutParams = layoutParams
    }

    override fun onPullProgress(distance: Int, total: Int, extra: Int) {
        // Returning here while the animation runs keeps later pull events from overwriting the
        // progress of the refresh animation.
        if (isAnimating){
            return
        }

        val targetScale = (distance * progressScale / total)

        var curScale = targetScale
        if (extra > 0) {
            // 超出 total 的部分按 extra 继续增加进度
            curScale += progressScale * extra / total
        }

        // When distance equals total and extra is 0, progress reaches 0.4; extra keeps raising it
        // at the same rate.
        progress = curScale
    }


    override fun stop() {
        progress = progress
    }

    override fun startRefresh() {
        playAnimation()
    }
}
