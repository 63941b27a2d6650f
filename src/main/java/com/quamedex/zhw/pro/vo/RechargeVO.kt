/*
 * Bundles recharge details: the pay-type strings, a message, amounts kept as text, an optional
 * OrderSuccessVO, and an integer payFrom that defaults to 0.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class RechargeVO(
        var wxPaytype: String? = null,
        var aliPaytype: String? = null,
        var add_message: String? = null,
        var minMoney: String? = null,
        var needPayMoney: String? = null,
        var orderSuccessVO: OrderSuccessVO? = null,
        var payFrom: Int = 0
) : Serializable
