package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Result of a social login: QQ gives access_token, WeChat an auth code.
 */
data class ThirdLoginVO(
    var access_token: String? = null,
    var code: String? = null
) : Serializable
