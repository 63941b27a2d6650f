package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Help of a complaint type: text and example photos; an empty content skips the help dialog.
 */
data class FAQVO(
    var content: String? = null,
    var imgs: ArrayList<String>? = null
) : Serializable
