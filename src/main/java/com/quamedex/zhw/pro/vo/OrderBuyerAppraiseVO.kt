/*
 * Binds JSON keys through Gson, so renaming a property leaves its key unchanged; f defaults to
 * zero.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderBuyerAppraiseVO(
    @SerializedName("did")
    var did: String? = null,

    @SerializedName("t")
    var t: String? = null,

    @SerializedName("n")
    var n: String? = null,

    @SerializedName("f")
    var f: Int = 0,
) : Serializable
