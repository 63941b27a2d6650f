/*
 * Serializable data class holding lease, rent and account strings; lease is private, so callers
 * can only read rent and account.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class RentInfoEntity(
    private var lease: String? = null,
    val rent: String? = null,
    val account: String? = null
):Serializable
