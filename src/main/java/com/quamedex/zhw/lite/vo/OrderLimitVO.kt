package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Answer of the complaint limit check; is_tip 1 still lets the user open the complaint page.
 */
data class OrderLimitVO(
    var is_tip: Int? = null
) : Serializable
