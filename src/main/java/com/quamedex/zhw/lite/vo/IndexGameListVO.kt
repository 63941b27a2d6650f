/*
 * Holds one game listing entry read from JSON through Gson annotations, with each property mapped
 * to a JSON key of the same name unless an annotation says otherwise. The class is a passive data
 * holder with no logic: Gson fills its properties, and implementing Serializable lets a whole
 * instance be written out or passed as one object.
 */
package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When a key is absent from the JSON, Gson leaves the property unset. When both a main name and an
 * alternate appear, such as "id" and "hid", the one read last wins. The properties sale_amount and
 * jkx_userdj are typed Any? so they take whatever JSON type arrives. For Java serialization to
 * succeed, nested types such as IndexGameItemAttr must be Serializable too.
 */
data class IndexGameListVO(
    @SerializedName(value = "id", alternate = ["hid"]) var id: String = "",
    var gid: String = "",
    var pid: String = "",
    var jsm: String = "",
    var ft: String = "",
    var gsid: String = "",
    var zt: Int = 0,
    var rent_allow: String = "",
    var sale_allow: String = "",
    var sale_amount: Any? = null,
    var pn: String = "",
    var szq: String = "",
    var hzq: String = "",
    var c: String = "",
    var c_rank: String = "",
    var c_recent_rank: String = "",
    var em: String = "",
    var insure_id: String = "",
    var sc: String = "",
    var dwk: String = "",
    var yx: String = "",
    var pf: String = "",
    var pmoney: String = "",
    var bzmoney: String = "",
    var bespeak_allow: Int = 0,
    var yxqu: String = "",
    var login_mode: String = "",
    var ts_deal_type: String = "",
    var userid: String = "",
    var offline: String = "",
    var hao_top: String = "",
    var rent_baseline: String = "",
    var hzzx_status: String = "",
    var free_exp: String = "",
    var p168: String = "",
    var oms1: String = "",
    var oms2: String = "",
    var p5: String = "",
    var p8: String = "",
    @SerializedName(value = "is_quick_login", alternate = ["quick_login_status"]) var is_quick_login: Int = 0,
    var game_name: String = "",
    var imgurl: String = "",
    var game_img: String = "",
    var charge_mode: String = "",
    var ts_deal_seller: String = "",
    var game_server_name: String = "",
    var game_zone_name: String = "",
    var jkx_userdj: Any? = null,
    var maintenance_status: Int = 0,
    var platformBespeakAllow: Int = 0,
    var attrInfo: ArrayList<IndexGameItemAttr>? = null,
    var mainattrinfo: ArrayList<IndexGameItemAttr>? = null,
    var tips: String = "",
    var rent_give_remark: String? = null,
    var label: String?,
    @SerializedName("marking")
    var channelDiscount: IndexChannelDiscountVO? = null,


    var visit_day: String? = null,
    var local_is_premium: Boolean?,
    @SerializedName("_f_bd_hc2_")
    var fbdhc2: String? = null,
    @SerializedName("_HIFO_TRK_")
    var hifoTrk: String? = null,
    @SerializedName("speed_flag")
    var speedFlag: Int? = null,
    @SerializedName("quick_maintain_flag")
    var quickMainTainFlag: Int? = null,
    @SerializedName("quick_login_open_style")
    var quickLoginStyle: String? = null,
    var isRecallRecommend: Boolean = false,
    @SerializedName("multi_dimensions_label")
    val multiDimensionsLabelVO: IndexListLabelVO?
) : Serializable
