package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * "Finish orders, get a red packet" campaign: with pop 1, the rent page shows
 * "下{order}单满{c}元送{g}元".
 */
data class OrderActHbVO(
    var pop: Int? = null,
    var tip: Tip? = null
) : Serializable {

    /**
     * Fills the tip text: order orders, c yuan spent, g yuan given.
     */
    data class Tip(var order: Int? = null, var c: String? = null, var g: String? = null) : Serializable
}
