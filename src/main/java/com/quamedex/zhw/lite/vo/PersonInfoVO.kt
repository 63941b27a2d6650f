package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * 用户信息, as savePersonInfo (PersonInfoVOKt) stores it. rent_verify 0 means quick pay is on,
 * close 1 that the account is closed.
 */
data class PersonInfoVO(
    var jkx_ll: String? = null,
    var jkx_username: String? = null,
    var sex: String? = null,
    var birthday: String? = null,
    var jkx_userphone: String? = null,
    var jkx_rname: String? = null,
    var jkx_usercard: String? = null,
    var jkx_usermoney: String? = null,
    var jkx_userjymm: String? = null,
    var rent_verify: Int = 1,
    var pay_line: Double = 0.0,
    var close: Int = 0,
    var user_id_age: Int = 0,
    var antiIndulge: AntiIndulgeVO? = null,
    var antiIndulgeYoungShow: Int = 0,
    var alipayNum: String? = null,
    var numCount: NumCount? = null
) : Serializable {

    data class NumCount(var hbNum: String? = null) : Serializable
}
