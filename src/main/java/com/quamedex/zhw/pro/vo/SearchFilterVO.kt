/*
 * Describes one search filter option by name, code and value, with a mutable selected flag.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class SearchFilterVO(
    var item_name: String,
    var item_code: String,
    var item_value: String,
    var item_select: Boolean
):Serializable
