package com.quamedex.zhw.lite.vo

/**
 * Daily count of the "price will rise" hint before a complaint: index hints shown so far out of
 * count, on the day of timestamp (ms).
 */
data class TsJJHintVO(var index: Int? = null, var count: Int = 0, var timestamp: Long = 0)
