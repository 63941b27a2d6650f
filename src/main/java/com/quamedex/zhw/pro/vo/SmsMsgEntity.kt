/*
 * Serializable id, name and value triple; the backtick-quoted val property lets a Kotlin keyword
 * serve as its name.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class SmsMsgEntity(
    var id: Int=0,
    val `val`: String? = null,
    val name: String? = null)
    :Serializable
