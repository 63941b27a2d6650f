package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Recharge limits of a minor: no recharge between the two times of day (epoch seconds), at most
 * moneyDay yuan at once and moneyMonth a month (negative = no limit), moneyMonthLess left.
 */
data class RechargeLayerArr(
    var start_time: Long = 0,
    var end_time: Long = 0,
    var moneyDay: Int = 0,
    var moneyMonth: Int = 0,
    var moneyMonthLess: Double = 0.0
) : Serializable
