package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Time-limited red packets offered on the home page, and the free-play offer when there is one.
 */
data class RedPackageVO(
    var limitRedPackages: ArrayList<RPTimeLimitVO>? = null,
    var freePlayTimeVO: RPTimeLimitVO? = null
) : Serializable
