/*
 * Serializable record of an order in progress. Gson maps unlockCode from a differently named JSON
 * key, and every other property from its own name.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Apart from unlockCode, every property is non-null and has no default, so callers building it
 * directly must supply all values.
 */
data class OrderIngVO(
    var id:String, // 订单id
    var pn:String,
    var userid:String,
    var hid:String,
    var stimer:String, // 开始计时时间
    var etimer:String, // 结束计时时间
    var gameid:String,
    var gname:String,
    var zh:String, // 账号
    var mm:String, // 密码
    var zt:Int, // 状态
    var rent_way:Int, // 租赁方式
    var remain_time:Long, // 剩余时间
    var shfs:Int,
    @SerializedName("youxi") var unlockCode:String?
): Serializable
