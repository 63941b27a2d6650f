/*
 * Bundles three nullable string fields, each defaulting to null, into one serializable value.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class HbInfoBean(
        var hb_money: String? = null,
        var hb_rule: String? = null,
        var offer_money: String? = null
) : Serializable
