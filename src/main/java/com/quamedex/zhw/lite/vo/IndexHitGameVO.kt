package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A game matching the search word; its id narrows the search.
 */
data class IndexHitGameVO(
    var id: String? = null,
    var name: String? = null,
    var logo: String? = null
) : Serializable
