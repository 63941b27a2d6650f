package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A recharge payment: type 103 Alipay (data is the order string; browser 1 opens it as a page),
 * 104 WeChat (data holds the pay request), otherwise data is a page to open.
 */
data class RerchargePayVO(
    var type: Int = 0,
    var browser: Int = 0,
    var data: Any? = null
) : Serializable
