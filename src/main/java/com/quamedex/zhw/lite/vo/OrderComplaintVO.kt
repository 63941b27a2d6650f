package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A complaint record of an order: time (t), type (lx), the user's words (re), the handler's reply
 * (ly), status text, the platform's handling and the photos attached.
 */
data class OrderComplaintVO(
    var t: String? = null,
    var lx: String? = null,
    var re: String? = null,
    var ly: String? = null,
    var ztMap: String? = null,
    @SerializedName("plat_deal_info") var platDealInfo: PlatDealInfo? = null,
    var imgurls: ArrayList<String>? = null
) : Serializable
