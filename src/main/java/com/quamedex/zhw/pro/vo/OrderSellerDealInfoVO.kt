/*
 * Holds one deal record parsed from JSON by Gson, with each snake_case key mapped onto a camelCase
 * property. It carries no logic, and it implements Serializable so it can go through Java
 * serialization.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use.
 * A key missing from the JSON then leaves its property at null, or at 0.0 for the two money
 * fields.
 */
data class OrderSellerDealInfoVO(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("ts_id")
    var tsId: String? = null,
    @SerializedName("did")
    var did: String? = null,
    @SerializedName("hao_id")
    var haoId: String? = null,
    @SerializedName("deal_userid")
    var dealUserid: String? = null,
    @SerializedName("rent_userid")
    var rentUserid: String? = null,
    @SerializedName("add_time")
    var addTime: String? = null,
    @SerializedName("ms")
    var ms: String? = null,
    @SerializedName("total_money")
    var totalMoney: Double = 0.0,
    @SerializedName("money_return")
    var moneyReturn: Double = 0.0,
    @SerializedName("bzmoney_seize")
    var bzmoneySeize: String? = null,
    @SerializedName("em_seize")
    var emSeize: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("ru_agree")
    var ruAgree: String? = null,
    @SerializedName("ru_msg")
    var ruMsg: String? = null,
    @SerializedName("ru_time")
    var ruTime: String? = null
): Serializable
