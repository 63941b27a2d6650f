package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A red packet just given to the user. rent_fee 0 means no threshold; hb_rule is set locally from
 * it (1 no threshold, 2 needs the rent to reach rent_fee).
 */
data class RedPackageBean(
    var money: Double = 0.0,
    var rent_fee: Int = 0,
    var hb_rule: Int = 0
) : Serializable
