package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * The signed-in user a login answers with. bind_phone 1: a phone must be bound before going on,
 * 2: binding is offered; face_verify: a liveness check the server asks for first.
 */
data class UserVO(
    var id: String? = null,
    var userid: String? = null,
    var token: String? = null,
    var authname: Int = 0,
    var rent_verify: Int = 0,
    var bind_phone: Int = 0,
    var face_verify: FaceVerifyVO? = null
) : Serializable
