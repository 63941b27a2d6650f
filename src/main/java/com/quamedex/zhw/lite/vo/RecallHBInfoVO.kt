package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Fields are never null by default, only empty strings and zeros.
 */
data class RecallHBInfoVO(
    var id: String = "",  //红包内部标识
    var money: Double = 0.00,    //红包金额
    var remark: String = "", //红包具体备注
    var name: String = "",  //用户  刚刚
    var outtime: Long = 0,  //红包超时时间0表示永不过期
    var remaining_time: Long = 0,//红包剩余时间未过期有效
    var tip1: String = ""  //红包备注
) : Serializable
