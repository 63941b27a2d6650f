package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Whether a face check must come first (switch 1), and what the recall/login step then sends.
 */
data class QuickFaceVerifySwitchVO(
    var switch: Int = 0,
    var switch2: Int = 0,
    var url: String? = null,
    var hopetoken: String? = null,
    @SerializedName("quick_token") var quickToken: String? = null,
    @SerializedName("chk_id") var chkId: Int = 0
) : Serializable
