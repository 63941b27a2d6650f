/*
 * Wraps the list of recharge options, which stays null until it is set.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class ReChargeMoneyVO(
        var default_money: ArrayList<ReChargeMoneyItemVO>? = null
) : Serializable
