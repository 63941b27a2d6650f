/*
 * One priced entry parsed by Gson, with an id, name, integer time, float money and integer type.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key "id" is read into the property idX.
 */
data class RenderPriceMapVO(
        @SerializedName("id")
        var idX: Int =0,
        @SerializedName("name")
        var name: String? =null,
        @SerializedName("time")
        var time: Int =0,
        @SerializedName("money")
        var money: Float =0f,
        @SerializedName("type")
        var type: Int =0
):Serializable
