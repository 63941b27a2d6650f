/*
 * Holds a verification id and an integer face switch read from JSON.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults on every parameter give it a no-argument constructor.
 */
data class RNFaceSwitchVO(
    @SerializedName("verify_id")
    val verifyId: String? = null,
    @SerializedName("face_switch")
    val faceSwitch: Int = 0
) : Serializable
