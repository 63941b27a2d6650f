package com.quamedex.zhw.lite.util

import com.quamedex.zhw.pro.util.Rc4Cipher

/**
 * RC4 as the server's protocol wants it: the text's UTF-8 bytes encrypted with the key, sent as
 * lower-case hex (pro's Rc4Cipher). The server decrypts with the same key.
 */
object CryptoUtil {

    @JvmStatic
    fun encryRC4String(data: String, key: String): String = Rc4Cipher.encrypt(data, key)
}
