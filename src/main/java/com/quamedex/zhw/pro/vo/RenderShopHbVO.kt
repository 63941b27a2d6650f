/*
 * One shop entry read by Gson: the id, money, day and type are strings, with an integer spend
 * limit, a received flag and the shop's uid.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key "shop_uid" fills shopUid, and every property has a default, so missing keys keep
 * null, 0 or false.
 */
data class RenderShopHbVO(
    @SerializedName("id")
        var id: String? = null,
    @SerializedName("money")
        var money: String? = null,
    @SerializedName("limit")
        var limit: Int = 0,          // 使用类似： 满100元使用
    @SerializedName("day")
        var day: String? = null,
    @SerializedName("type")
        var type: String? = null,
    @SerializedName("received")
        var received: Boolean = false,
    @SerializedName("shop_uid")
        var shopUid: String? = null
) : Serializable
