/*
 * Nested in OrderComplaintVO. Gson fills its two strings from the JSON keys id and jkx_sm.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderPlatDealInfoVO(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("jkx_sm")
    var jkxSm: String? = null
) : Serializable
