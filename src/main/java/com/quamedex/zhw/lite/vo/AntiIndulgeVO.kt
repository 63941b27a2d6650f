/*
 * Serializable status holder whose Gson annotations map the JSON keys face_status and face_msg
 * onto camel-case properties.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AntiIndulgeVO(
    val status: Int = 0,
    val message: String? = null,
    val modify_authname: Int = 0,
    @SerializedName("face_status")
    val faceStatus: Int = 0,
    @SerializedName("face_msg")
    val faceMsg: String? = null
) : Serializable
