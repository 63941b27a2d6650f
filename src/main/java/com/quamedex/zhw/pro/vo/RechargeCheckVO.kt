/*
 * Holds recharge settings read by Gson: the pay-type strings, a minimum amount, and an optional
 * anti-indulgence block with a message and integer codes.
 */
package com.quamedex.zhw.pro.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RechargeCheckVO : Serializable {

    @SerializedName("alipayType")
    var alipayType: String? = null
    @SerializedName("wxpayType")
    var wxpayType: String? = null
    var antiIndulge: AntiIndulgeBean? = null

    /**
     * Because the class has a no-argument constructor, this stays 0 when the JSON has no min_money
     * key.
     */
    @SerializedName("min_money")
    var min_money: Int = 0

    class AntiIndulgeBean : Serializable {

        var message: String? = null
        var modify_authname: Int = 0
        var status: Int = 0
    }
}
