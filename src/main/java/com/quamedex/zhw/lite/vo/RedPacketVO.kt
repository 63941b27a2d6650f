package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A red packet of the user's list. status 0 usable, 1 used, 2 voided (isActivation 2) or expired.
 */
data class RedPacketVO(
    var memo: String? = null,
    var status: Int = 0,
    var is_double_hb: Int = 0,
    var isActivation: Int = 0,
    var balance: Double = 0.0,
    var type_str: String? = null,
    var outtime: String? = null
) : Serializable
