package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A "rent N hours, get M free" tier of an account: rent hours, give hours, and its text.
 */
data class RentGiveVO(
    var rent: Int = 0,
    var give: Int = 0,
    var remark: String? = null
) : Serializable
