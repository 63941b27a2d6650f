/*
 * One serializable recharge option with pay and give amounts, display text and a selection flag.
 */
package com.quamedex.zhw.lite.vo

import java.io.Serializable

data class ReChargeMoneyItemVO(
    var pay_money: String?=null,
    var give_money: String?=null,
    var give_str: String?=null,
    var isSelect: Boolean = false
) : Serializable
