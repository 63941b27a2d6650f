package com.quamedex.zhw.lite.util

import java.security.MessageDigest

/**
 * Signs the websocket messages: the lower-case hex MD5 of the given "k=v&...&appsecret=..." text.
 */
object SignHelper {

    /**
     * Each byte becomes two hex digits, so the result is always 32 characters.
     */
    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
