package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A liveness check the server asks for: its verify id and the real name to show.
 */
data class FaceVerifyVO(
    @SerializedName("verify_id") var verifyId: String? = null,
    var rname: String? = null
) : Serializable
