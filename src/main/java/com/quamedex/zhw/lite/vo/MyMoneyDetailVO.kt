package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A wallet record: kind (jkx_mc), signed amount ("-" for spending), time, balance after it and a
 * note.
 */
data class MyMoneyDetailVO(
    var jkx_mc: String? = null,
    var jkx_money: String? = null,
    var jkx_tjtimer: String? = null,
    var jkx_usermoney: String? = null,
    var jkx_bz: String? = null
) : Serializable
