package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 投诉处理记录
 */
data class OrderComplaintVO(
    @SerializedName("t") var t: String? = null,
    @SerializedName("lx") var lx: String? = null,
    @SerializedName("re") var re: String? = null,
    @SerializedName("ly") var ly: String? = null,
    @SerializedName("imgurls") var imgurls: String? = null,
    @SerializedName("ztMap") var ztMap: String? = null,
    @SerializedName("plat_deal_info") var platDealInfo: OrderPlatDealInfoVO? = null
) : Serializable
