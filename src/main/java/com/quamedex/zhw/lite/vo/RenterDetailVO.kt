package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An account for rent, as the detail page and the order panel show it. Prices are yuan per hour;
 * szq/hzq are the least and most hours. game_xdzt 0 means the game is under maintenance; a
 * missing key leaves it null.
 */
data class RenterDetailVO(
    var id: String? = null,
    var pn: String? = null,
    var yx: String? = null,
    @SerializedName("game_server_name") var gameServerName: String? = null,
    var shfs: String? = null,
    var pmoney: Double = 0.0,
    var bzmoney: Double = 0.0,
    var szq: String? = null,
    var hzq: String? = null,
    var zt: Int = 0,
    @SerializedName("imgurl") var imgurl2: String? = null,
    var app_game_banner: String? = null,
    @SerializedName("game_xdzt") var gameXdzt: Int? = null,
    @SerializedName("rent_baseline") var rentBaseline: Int = 0,
    @SerializedName("buyer_rent_c") var buyerRentC: Int = 0,
    var bespeakAllow: Int = 0,
    var bespeak_allow: Int = 0,
    var categoryid: Int = 0,
    var isCollect: Int = 0,
    var haoRentGiveList: ArrayList<RentGiveVO>? = null,
    @SerializedName("marking") var channelDiscount: IndexChannelDiscountVO? = null,
    @SerializedName("free_play") var freePlayVO: FreePlayVO? = null,
    @SerializedName("appraise_list") var appraiseList: ArrayList<Appraise>? = null,
    @SerializedName("mark_tag_list") var markTagList: ArrayList<MarkTag>? = null
) : Serializable {

    /** A renter's review of the account (RentAppraiseWidget). */
    class Appraise : Serializable {
        /**
         * Each review field stays null when its key is absent.
         */
        var nickname: String? = null
        var content: String? = null
        /**
         * Kept as the raw "add_time" string; nothing here parses or checks its format.
         */
        @SerializedName("add_time") var addTime: String? = null
    }

    /** A review tag with its count (RentAppraiseWidget). */
    class MarkTag : Serializable {
        @SerializedName("tag_name") var tagName: String? = null
        /**
         * Gson builds MarkTag through its no-arg constructor, so a missing "num" key leaves 0
         * rather than no value.
         */
        var num: Int = 0
    }
}
