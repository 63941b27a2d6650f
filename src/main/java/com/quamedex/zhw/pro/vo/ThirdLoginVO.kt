/*
 * Carries the token, openid, unionid and code from a third-party login, each null until set.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class ThirdLoginVO(
    var access_token: String? = null,
    var openid: String? = null,
    var unionid: String? = null,
    var code: String? = null,
) : Serializable
