/*
 * Holds a payment result; data is typed Any, so serializing needs a serializable runtime value.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class RerchargePayVO(
    /**
     * 交易id
     */
    var trade_no:String,
    /**
     * 付款方式
     */
    var type:Int,
    var data:Any,
    /**
     * 返回订单id
     */
    var oid:String,

    var qr: String,
    var browser: Int
):Serializable
