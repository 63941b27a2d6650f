/*
 * Carries six counts as nullable strings defaulting to null, so any field may be absent.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class NumCountBean (
    var collectNum: String? = null,

    var visitNum: String? = null,

    var hbNum: String? = null,

    var actNum: String? = null,

    var todayRentOrderNum: String? = null,

    var subscribeOrderNum: String? = null

) : Serializable
