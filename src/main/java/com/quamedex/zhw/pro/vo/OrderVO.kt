/*
 * Holds one order record decoded from JSON by Gson. Each constructor property is bound to a JSON
 * key by @SerializedName, so the Kotlin name can differ from the wire name: for example, rent_rows
 * fills zuJinDetailList and card_account fills account. Every constructor parameter has a default,
 * so Kotlin emits a no-argument constructor that Gson calls first. Keys missing from the payload
 * therefore keep their defaults: 0, 0.0, null, or "0" for bzmoney. Some values are other value
 * objects or lists of them. The class is also Serializable for Java object serialization, and its
 * body adds no behavior.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson's numeric adapters accept quoted numbers, so an Int property such as orderStatus reads both
 * 2 and "2", but a non-numeric string there throws JsonSyntaxException. String properties such as
 * pmoney likewise take a bare JSON number as its text. has_rent_give and isTejia have no
 * annotation, so under Gson's default naming their JSON key is the property name itself. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape, and adding
 * or removing a property makes earlier serialized instances unreadable. Every nested object stored
 * here must itself be Serializable, or writing throws NotSerializableException.
 */
class OrderVO(@SerializedName("id") var id: String? = null, @SerializedName("pn") var pn: String? = null, @SerializedName("pmoney") var pmoney: String? = null,
                   @SerializedName("bzmoney") var bzmoney: String? = "0", @SerializedName("jsm") var jsm: String? = null, @SerializedName("rent_hours") var rentHours: String? = null,
                   @SerializedName("rent_way") var rentWay: Int = 0, @SerializedName("rent_type") var rentType: String? = null, @SerializedName("order_status") var orderStatus: Int = 0,
                   @SerializedName("stimer") var stimer: String? = null, @SerializedName("etimer") var etimer: String? = null, @SerializedName("pm") var pm: Double? = null,
                   @SerializedName("p10") var p10: String? = null, @SerializedName("bzmoney_return") var bzmoneyReturn: String? = null, @SerializedName("pj") var pj: Int = 0,
                   @SerializedName("act_id") var actId: String? = null, @SerializedName("unlock_code") var unlockCode: String? = null, @SerializedName("gid") var gid: String? = null,
                   @SerializedName("userid") var userid: String? = null, @SerializedName("huserid") var huserid: String? = null, @SerializedName("gameid") var gameid: String? = null,
                   @SerializedName("shs_n") var shsN: String? = null, @SerializedName("add_from") var addFrom: String? = null, @SerializedName("imgurl") var imgurl: String? = null,
                   @SerializedName("categoryid") var categoryid: String? = null, @SerializedName("insure_id") var insureId: Int = 0, @SerializedName("c_rank") var cRank: String? = null,
                   @SerializedName("qualifying_allow") var qualifyingAllow: String? = null, @SerializedName("p8") var p8: String? = null, @SerializedName("p24") var p24: String? = null,
                   @SerializedName("p168") var p168: String? = null, @SerializedName("zh") var zh: String? = null, @SerializedName("mm") var mm: String? = null,
                   @SerializedName("game_id") var gameId: String? = null, @SerializedName("zone_id") var zoneId: String? = null, @SerializedName("server_id") var serverId: String? = null,
                   @SerializedName("shfs") var shfs: Int = 0, @SerializedName("shfsMap") var shfsMap: String? = null, @SerializedName("offline") var offline: String? = null,
                   @SerializedName("yx") var yx: String? = null, @SerializedName("szq") var szq: String? = null, @SerializedName("hzq") var hzq: String? = null,
                   @SerializedName("game_name") var gameName: String? = null, @SerializedName("zone_name") var zoneName: String? = null, @SerializedName("game_zone_name") var gameZoneName: String? = null,
                   @SerializedName("server_name") var serverName: String? = null, @SerializedName("game_server_name") var gameServerName: String? = null,
                   @SerializedName("sc") var sc: String? = null, @SerializedName("jkx_userdj") var jkxUserdj: Int = 0, @SerializedName("hongbao_use_money") var hongbaoUseMoney: Double? = null,
                   @SerializedName("buyerAppraise") var buyerAppraise: OrderBuyerAppraiseVO? = null, @SerializedName("salerAppraise") var salerAppraise: OrderSalerAppraiseVO? = null,
                   @SerializedName("curTime") var curTime: String? = null, @SerializedName("statusMap") var statusMap: String? = null, @SerializedName("auto_login") var autoLogin: Int = 0,
                   @SerializedName("remote_qq") var remoteQq: String? = null, @SerializedName("order_game_test") var order_game_test: String? = null, @SerializedName("ts") var ts: Int = 0,
                   @SerializedName("tslb") var tslb: String? = null,@SerializedName("vip_discount_money") private var vip_discount_money: String? = null, @SerializedName("is_guard") var isGuard: Int = 0, @SerializedName("use_zhima") var useZhima: Int = 0,
                   @SerializedName("tsTypeList") var tsTypeList: ArrayList<OrderTsTypeListVO>? = null, @SerializedName("tsList") var tsList: ArrayList<OrderTsListVO>? = null,
                   @SerializedName("kf_pingjia") var pingJiaKFBean: OrderPingJiaKFVO? = null, @SerializedName("rent_rows") var zuJinDetailList: List<OrderZuJinDetailVO>? = null,
                   @SerializedName("luckHongbaoNum") var luckHongbaoNum: Int = 0, @SerializedName("dnf_second_pwd") var dnf_second_pwd: String? = null, @SerializedName("im_link") var im_link: String? = null,
                   @SerializedName("im_link_err") var im_link_err: String? = null, @SerializedName("complainId") var complainId: String? = null, @SerializedName("showCancelComplain") var showCancelComplain: Int = 0,
                   @SerializedName("client_flag") var clientFlag: Int = 0, @SerializedName("bao_name") var bao_name: List<String>? = null, @SerializedName("remain_time") var remainTime: Long = 0,
                   @SerializedName("order_start") var orderStart: Int = 0, @SerializedName("order_time") var orderTime: Long = 0, @SerializedName("revert_money") var revertMoney: Double = 0.0,
                   @SerializedName("rent_give_list") var rentGiveList: List<String>? = null, var has_rent_give: Int = 0,
                   @SerializedName("relet_rows") var reletRows: List<String>? = null, @SerializedName("em") var em: Int = 0, @SerializedName("hao_top") var hao_top: Int = 0, @SerializedName("quick_login_status") var quick_login_status: Int = 0,
                   @SerializedName("sandbox_login") var sandbox_login: Int = 0, @SerializedName("card_account") var account: Double = 0.0,@SerializedName("card_money") var cardMoney: Double = 0.0, var isTejia: Int = 0) : Serializable {
}
