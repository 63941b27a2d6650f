/*
 * Serializable holder of user_age, is_bind_phone and two young status codes, plus optional order
 * and recharge layer objects.
 */
package com.quamedex.zhw.lite.vo

import java.io.Serializable

data class AntiIndulgeYoungInfoVO (
        val user_age : Int = 0,
        val is_bind_phone :String? = null,
        var young_open_status: Int = 0,
        var young_mm_status: Int = 0,
        var orderLayerArr: OrderLayerArr? = null,
        var rechargeLayerArr :RechargeLayerArr? = null
): Serializable
