package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 投诉类型
 */
data class OrderTsTypeListVO(
    @SerializedName("item_value")
    var itemValue: String? = null,
    @SerializedName("item_name")
    var itemName: String? = null
) : Serializable
