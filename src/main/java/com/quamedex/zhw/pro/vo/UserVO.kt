package com.quamedex.zhw.pro.vo

import java.io.Serializable

/**
 * 登录返回的用户信息
 */
data class UserVO(
    var id: String? = null,
    var userid: String? = null,
    var token: String? = null,
    var new_hongbao_status: Int? = null,
    var new_hongbao_message: String? = null,
    var authname: Int = 0,
    var rent_verify: Int = 0,
    var antiIndulge: AntiIndulge? = null,
    var hb_info: HbInfo? = null
) : Serializable
