/*
 * Serializable app configuration holding switches, tip text and image, a timing value and nested
 * option objects, with several JSON keys renamed through SerializedName.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only the first three properties and the three nullable renamed ones lack defaults, so each must
 * be passed explicitly.
 */
data class AppConfigVO(
        val jpush_login_switch: Int,
        val auth_tips: String,
        val auth_tips_image: String,
        val pay_large_switch: Double = 0.0,
        @SerializedName("rand_hb")
        val rand_hb: RandHbVO? = null,
        val recall_info: RecallInfoVO? = null,
        val payment_record_seconds: Int = 0,
        @SerializedName("face_channel")
        val faceChannel: FaceChannelVO?,
        @SerializedName("act_order_hb")
        val orderActHb: OrderActHbVO?,
        @SerializedName("dp_retain_num")
        val dpRetainNum: Int?
) : Serializable
