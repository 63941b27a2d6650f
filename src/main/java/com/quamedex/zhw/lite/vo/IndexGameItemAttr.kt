package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * An attribute tag of an account row, e.g. name "皮肤", value "186".
 */
data class IndexGameItemAttr(
    var item_name: String? = null,
    var item_val: String? = null
) : Serializable
