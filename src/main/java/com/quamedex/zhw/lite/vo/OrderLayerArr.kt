package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Order limits of a minor: no orders between the two times of day (epoch seconds), at most
 * dingdan_hour_day hours a day (holiday hours apart, negative = no limit) and orderLessH hours
 * left today.
 */
data class OrderLayerArr(
    var rent_time_day_begin: Long = 0,
    var rent_time_day_end: Long = 0,
    var dingdan_hour_day: Int = 0,
    var dingdan_hour_holiday: Int = 0,
    var orderLessH: Double = 0.0
) : Serializable
