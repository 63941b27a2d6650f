package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 * 微信支付参数
 */
class WXPayVO(
    var appId: String? = null,
    var partnerId: String? = null,
    var prepayId: String? = null,
    var nonceStr: String? = null,
    var timeStamp: String? = null,
    var sign: String? = null
) : Serializable
