package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 * 退款明细
 */
data class MyRefundDetailVO(
    var amount: String? = null,
    var status_desc: String? = null,
    var create_time: String? = null,
    var trade_no: String? = null
) : Serializable
