/*
 * Serializable record with an integer id defaulting to zero, plus nullable value and name strings.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class WxMsgEntity(
    var id: Int = 0,
    val `val`: String? = null,
    val name: String? = null
) : Serializable
