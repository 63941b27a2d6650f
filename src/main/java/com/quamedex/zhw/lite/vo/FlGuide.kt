package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Login guide of a game: type "1" images, "3" videos; guide_flag 1 opens it at once.
 */
data class FlGuide(
    var type: String? = null,
    var imgs: ArrayList<String>? = null,
    @SerializedName("guide_flag") var guideFlag: Int? = null
) : Serializable
