package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * 充值列表信息
 */
data class ReChargeMoneyVO(
    var default_money: ArrayList<ReChargeMoneyItemVO>? = null,
    var actRule: ArrayList<RechargeActivityVO>? = null
) : Serializable
