/*
 * Holds a server JSON payload for a quick-start session, mapped key by key through Gson
 * @SerializedName names. It carries integer switches, usage counters, auth address and port pairs
 * kept as strings, cloud settings, and a list of QuickTypeVO channel entries next to a
 * defaultSource string. No logic runs here: callers read the values after deserialization, and the
 * Serializable marker lets the whole object be written through Java serialization.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nullable types mark values the model allows to be missing. quickIdentity falls back to an empty
 * string when built from Kotlin without it. hid has no annotation, so its JSON key is its property
 * name. The nested gameInfo and quickType values must also be Serializable for this object to
 * serialize.
 */
data class QuickInfoVO(
    @SerializedName("repair_switch")
    val repairSwitch: Int,
    @SerializedName("is_wx_server")
    val isWxServer: Int,
    @SerializedName("game_mm")
    val gameMM: String,
    @SerializedName("game_auth")
    val gameAuth: String?,
    @SerializedName("quick_token")
    val quickToken: String?,
    @SerializedName("rent_auth_address")
    val rentAuthAddress: String,
    @SerializedName("rent_auth_port")
    val rentAuthPort: String,
    @SerializedName("quick_identity")
    val quickIdentity: String = "",
    @SerializedName("total_times")
    val totalTimes: Int,
    @SerializedName("try_times")
    val tryTimes: Int,
    @SerializedName("usable_times")
    val usableTimes: Int,
    @SerializedName("order_login")
    val orderLogin: String,
    @SerializedName("quick_device")
    val quickDevice: String,
    //游戏相关参数
    @SerializedName("game_info")
    val gameInfo: QuickGameInfoVO?,
    @SerializedName("quick_type")
    val quickType: ArrayList<QuickTypeVO>?,
    //快速通道hid
    val hid: String,
    // 默认使用哪个渠道
    @SerializedName("default_source")
    val defaultSource: String,
    @SerializedName("game_auth_address")
    val gameAuthAddress: String,
    @SerializedName("game_auth_port")
    val gameAuthPort: String,
    @SerializedName("game_auth_88")
    val gameAuth88: String,
    /**快速游戏下载G云盒的授权方式 */
    @SerializedName("game_auth_type")
    val gameAuthType: Int?,
    /** 默认使用的云平台 */
    @SerializedName("quick_cloud")
    val quickCloud: String?,
    /** 默认使用的进入海马云的方式 */
    @SerializedName("haima_cloud")
    val haiMaCloud: Int?,
    /** 是否支出本地资源的方式 */
    @SerializedName("offline_switch")
    val offlineSwitch: Int?,
    @SerializedName("cloud_login")
    val cloudLogin: Int?,
    @SerializedName("cloud_bid")
    val cloudBid: String?,
    @SerializedName("cloud_access_key")
    val cloudAccessKey: String?,
    @SerializedName("cloud_timeout")
    val cloudTimeOut: Int?,
) : Serializable
