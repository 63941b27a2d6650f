package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A filter chip of a game's account list: selecting it sends item_code=item_value with the list
 * request. item_select is local state.
 */
data class IndexGameFilterVO(
    var item_name: String = "",
    var item_code: String = "",
    var item_value: String = "",
    var item_select: Boolean = false
) : Serializable
