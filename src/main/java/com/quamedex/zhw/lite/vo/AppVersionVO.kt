package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * 版本更新信息. An update is offered when version_code is above the running version; ismust 1
 * makes it mandatory.
 */
data class AppVersionVO(
    var version_code: Int = 0,
    var version_name: String? = null,
    var desc: String? = null,
    var ismust: Int = 0,
    var url: String? = null
) : Serializable
