/*
 * Holds one complaint, report or listing-request record as Gson parses it from JSON. Each property
 * is bound to its JSON key by an annotation on the backing field, and the whole object can be
 * passed between components through Java serialization.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor, and keys
 * missing from the JSON leave null, or 0 for the Int status fields. Because imgurls is typed Any,
 * Gson fills it with a List for a JSON array or a String for a JSON string, so readers must check
 * its type. Serialization succeeds only if the nested deal-info objects and the imgurls value are
 * themselves serializable.
 */
data class OrderTsListVO(
	@field:SerializedName("id")
	var id: String? = null,
	@field:SerializedName("lx")
	var lx: String? = null, //投诉 举报 上架申请
	@field:SerializedName("re")
	var re: String? = null,//投诉内容
	@field:SerializedName("did")
	var did: String? = null,
	@field:SerializedName("userid")
	var userid: String? = null,
	@field:SerializedName("zt")
	var zt: Int = 0,
	@field:SerializedName("t")
	var t: String? = null,
	@field:SerializedName("ct")
	var ct: String? = null,
	@field:SerializedName("ly")
	var ly: String? = null,
	@field:SerializedName("admin")
	var admin: String? = null,
	@field:SerializedName("lb")
	var lb: String? = null,
	@field:SerializedName("lb_sub")
	var lbSub: String? = null,
	@field:SerializedName("imgurls")
	var imgurls: Any? = null,//图片列表 数组 字符串
	@field:SerializedName("ctstart")
	var ctstart: String? = null,
	@field:SerializedName("type")
	var type: String? = null,
	@field:SerializedName("buserid")
	var buserid: String? = null,
	@field:SerializedName("ruserid")
	var ruserid: String? = null,
	@field:SerializedName("huserid")
	var huserid: String? = null,
	@field:SerializedName("ts_deal_type")
	var tsDealType: Int = 0,
	@field:SerializedName("seller_deal_status")
	var sellerDealStatus: Int = 0,
	@field:SerializedName("seller_deal_st")
	var sellerDealSt: String? = null,
	@field:SerializedName("buyer_deal_status")
	var buyerDealStatus: Int = 0,
	@field:SerializedName("plat_involve")
	var platInvolve: Int = 0,
	@field:SerializedName("plat_involve_time")
	var platInvolveTime: String? = null,
	@field:SerializedName("plat_involve_remark")
	var platInvolveRemark: String? = null,
	@field:SerializedName("iseffective")
	var iseffective: String? = null,
	@field:SerializedName("is_lock")
	var isLock: String? = null,
	@field:SerializedName("imgurl")
	var imgurl: String? = null,

	@field:SerializedName("seller_deal_info")
	var sellerDealInfo: OrderSellerDealInfoVO? = null,
	@field:SerializedName("plat_deal_info")
	var platDealInfo: OrderPlatDealInfoVO? = null
) : Serializable
