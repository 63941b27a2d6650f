/*
 * Holds an optional IndexGameListVO list, title and top tip text, and an optional RecallHBInfoVO.
 */
package com.quamedex.zhw.lite.vo

data class RecallRecommendVO (
    var list: ArrayList<IndexGameListVO>? = null,
    var title: String = "",
    var top_tip: String = "",
    val hb_info: RecallHBInfoVO? = null
)
