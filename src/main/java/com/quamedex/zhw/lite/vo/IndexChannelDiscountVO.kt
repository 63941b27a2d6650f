package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Channel subsidy: add_discount yuan off per rented hour; 0 shows nothing.
 */
data class IndexChannelDiscountVO(
    var add_discount: Double = 0.0
) : Serializable
