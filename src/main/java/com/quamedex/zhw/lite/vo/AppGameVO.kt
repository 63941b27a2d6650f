/*
 * Serializable game entry with a mutable id, title and default flag.
 */
package com.quamedex.zhw.lite.vo

import java.io.Serializable

data class AppGameVO(
        var id: String,
        var title: String,
        var isDefault: Boolean
) : Serializable
