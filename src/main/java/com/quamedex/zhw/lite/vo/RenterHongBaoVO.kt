package com.quamedex.zhw.lite.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Red packets for the rent being ordered: count usable ones, the best one (redPacket), the next
 * threshold to reach (nextUse) and the red-packet set meal on sale (envInfo).
 */
data class RenterHongBaoVO(
    var count: Int = 0,
    var redPacket: RedPacket? = null,
    var nextUse: NextUse? = null,
    var envInfo: EnvInfo? = null
) : Serializable {

    /** Usable when the rent reaches rent_fee; takes off balance yuan (memo and outtime describe it). */
    data class RedPacket(
        var id: String? = null,
        var rent_fee: Double = 0.0,
        var balance: Double = 0.0,
        var memo: String? = null,
        var outtime: String? = null
    ) : Serializable

    /**
     * Renting rentFee unlocks balance yuan. The key is rent_fee, as in RedPacket.
     */
    data class NextUse(
        @SerializedName("rent_fee") var rentFee: Double = 0.0,
        var balance: Double = 0.0
    ) : Serializable

    /** A set of total_num red packets worth total_money, sold for price with the order. */
    data class EnvInfo(
        var name: String? = null,
        var child: ArrayList<RedPacket>? = null,
        var total_money: String? = null,
        var total_num: Int = 0,
        var price: String? = null
    ) : Serializable
}
