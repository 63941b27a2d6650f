/*
 * Defaults are empty strings and zero, so no field is null.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class OrderControllerVO(
    var orderId: String = "",
    var pageFrom: String = "",
    var showType: Int = 0,
) : Serializable
