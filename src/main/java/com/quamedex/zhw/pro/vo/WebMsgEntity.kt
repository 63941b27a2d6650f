/*
 * Serializable record of an id, a value and a name, all nullable strings.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class WebMsgEntity(
    var id: String? = null,
    val `val`: String? = null,
    val name: String? = null
) : Serializable
