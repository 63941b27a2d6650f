package com.quamedex.zhw.lite.widget

import android.content.Context
import android.util.AttributeSet
import com.quamedex.zhw.lite.R
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * Controller of the fast-login guide videos: a tap on the video pauses or resumes it.
 */
class FLVideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseVideoController(context, attrs) {

    override fun getLayoutId(): Int = R.layout.layout_fl_video_dkplayer_controller

    override fun initView() {
        super.initView()
        // The whole controller view takes the tap, so a tap anywhere on the video pauses or
        // resumes it.
        setOnClickListener { togglePlay() }
    }
}
