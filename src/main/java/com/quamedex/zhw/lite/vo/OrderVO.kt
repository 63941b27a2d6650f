package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import com.quamedex.zhw.lite.helper.AppUtils
import java.io.Serializable

/**
 * An order as the list, detail, success and complaint pages show it. shfs 3 is auto login;
 * order_status 0 is running, 2 finished. gameid is the game of the account, game_id the one the
 * update check takes.
 */
data class OrderVO(
    var id: String? = null,
    var pn: String? = null,
    var pmoney: String? = null,
    var bzmoney: String? = null,
    var pm: Double? = null,
    @SerializedName("hongbao_use_money") var hongbaoUseMoney: Double? = null,
    var zh: String? = null,
    var mm: String? = null,
    var stimer: String? = null,
    var etimer: String? = null,
    @SerializedName("order_time") var orderTime: Long = 0,
    var imgurl: String? = null,
    var gid: String? = null,
    var gameid: String? = null,
    @SerializedName("game_id") var gameId: String? = null,
    @SerializedName("act_id") var actId: String? = null,
    @SerializedName("act_status") var actStatus: Int = 0,
    @SerializedName("unlock_code") var unlockCode: String? = null,
    @SerializedName("game_name") var gameName: String? = null,
    @SerializedName("zone_name") var zoneName: String? = null,
    @SerializedName("game_zone_name") var gameZoneName: String? = null,
    @SerializedName("game_server_name") var gameServerName: String? = null,
    var shfs: Int = 0,
    @SerializedName("auto_login") var autoLogin: Int = 0,
    @SerializedName("order_status") var orderStatus: Int = 0,
    @SerializedName("account_speed_status") var accountSpeedStatus: Int? = null,
    @SerializedName("helper_info") var helperInfo: HzHelperInfoVO? = null,
    var is_wx_server: Boolean = false,
    var repair_switch: Int = 0,
    @SerializedName("is_guard") var isGuard: Int = 0,
    @SerializedName("ts_tips") var tsTips: String? = null,
    var free_fun_msg: String? = null,
    var tslb: String? = null,
    var tsTypeList: ArrayList<OrderTsLevel1VO>? = null
) : Serializable {
    /** 实付: the rent and the deposit, less the red packet. */
    fun paidMoney(): Double =
        AppUtils.toDoubleOrZero(pm) + AppUtils.toDoubleOrZero(bzmoney) - AppUtils.toDoubleOrZero(hongbaoUseMoney)
}
