package com.quamedex.zhw.lite.util

/**
 * RC4 as the server's protocol wants it: the text's UTF-8 bytes encrypted with the key, sent as
 * lower-case hex. The server decrypts with the same key.
 */
object CryptoUtil {

    @JvmStatic
    fun encryRC4String(data: String, key: String): String {
        val k = key.toByteArray(Charsets.UTF_8)
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            j = (j + s[i] + (k[i % k.size].toInt() and 0xff)) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
        }
        var x = 0
        var y = 0
        val sb = StringBuilder()
        for (b in data.toByteArray(Charsets.UTF_8)) {
            x = (x + 1) and 0xff
            y = (y + s[x]) and 0xff
            val t = s[x]; s[x] = s[y]; s[y] = t
            sb.append(String.format("%02x", (b.toInt() xor s[(s[x] + s[y]) and 0xff]) and 0xff))
        }
        return sb.toString()
    }
}
