package com.quamedex.zhw.lite.event

/** A failed order, posted to the page it was placed from. */
data class OrderFailEvent(val code: Int?, val message: String?)
