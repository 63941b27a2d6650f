/*
 * Holds one red packet record read from JSON by Gson, with @SerializedName fixing each wire key so
 * a property name can differ, as user_id becomes userId. The last two flags have no annotation, so
 * they hold client-side selection and usability state unless the JSON has keys with those exact
 * names.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As a data class, equality and copy also cover isChecked and isCanUse, so two records with the
 * same id stop being equal once their selection differs.
 */
data class RedPacketVO(
    @SerializedName("id") var id: String? = null,
    @SerializedName("money") var money: Double = 0.0,
    @SerializedName("issue") var issue: Int = 0,
    @SerializedName("addtime") var addtime: String? = null,
    @SerializedName("recetime") var recetime: String? = null,
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("balance") var balance: Double = 0.0,
    @SerializedName("outtime") var outtime: String? = null,
    @SerializedName("usemoney") var usemoney: Double = 0.0,
    @SerializedName("jkx_userid") var jkxUserid: String? = null,
    @SerializedName("ip") var ip: String? = null,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("hbout") var hbout: String? = null,
    @SerializedName("type_str") var type_str: String? = null,
    @SerializedName("isActivation") var isActivation: Int = 0,
    @SerializedName("needActivation") var needActivation: Int = 0,
    @SerializedName("rent_fee") var rent_fee: Double? = 0.0,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("memo") var memo: String? = null,
    @SerializedName("is_expire") var is_expire: Int = 0,
    @SerializedName("remark") var remark: String? = null,
    var isChecked: Boolean = false,//是否选中
    var isCanUse: Boolean = false,//是否为可用红包
) : Serializable
