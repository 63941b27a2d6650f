/*
 * Carries rental hour limits, defaulting to 0 and 100000, plus current hours and optional nested
 * details.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class RenterVO(
    var leastHours:Int = 0,
    var mostHours:Int = 100000,
    var renterHours : Int = 0,
    var renterDetailVO: RenterDetailVO? = null,
    var renterHongBaoVO: RenterHongBaoVO? = null ): Serializable
