/*
 * Pairs a guide text with a URL, both optional and mutable.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

class VerifyGuideVO(
    var text: String? = null,
    var url: String? = null,
) : Serializable
