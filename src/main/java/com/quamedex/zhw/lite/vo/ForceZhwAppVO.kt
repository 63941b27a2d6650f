package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Forced move to the full app: shown only when url is non-empty.
 */
data class ForceZhwAppVO(
    var title: String? = null,
    var content: String? = null,
    var url: String? = null
) : Serializable
