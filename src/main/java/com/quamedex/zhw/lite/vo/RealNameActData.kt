/*
 * Holds a title, three tip strings and a URL, all nullable and defaulting to null.
 */
package com.quamedex.zhw.lite.vo

data class RealNameActData(
    val title: String? = null,
    val button_tip: String? = null,
    val popup_tip: String? = null,
    val guide_tip: String? = null,
    val url: String? = null
)
