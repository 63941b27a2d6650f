package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * An order left to recharge, kept to offer it again: account hid, money needed (fmoney) and when
 * (ot, ms). dt/rt are the texts shown when it is offered.
 */
data class ProcessSuspendOrderVO(
    var hid: String? = null,
    var fmoney: String? = null,
    var ot: Long = 0,
    var dt: String? = null,
    var rt: String? = null
) : Serializable
