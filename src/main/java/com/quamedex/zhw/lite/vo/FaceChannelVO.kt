package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * The app's face verification channel; type is kept as the way to verify.
 */
data class FaceChannelVO(
    var type: Int? = null
) : Serializable
