/*
 * Encrypts the UTF-8 bytes of a string with RC4 and returns two lowercase hex digits per byte, so
 * "ab" yields four characters.
 */
package com.quamedex.zhw.pro.util

object Rc4Cipher {

    /**
     * RC4 加密，返回小写十六进制字符串
     */
    fun encrypt(data: String, key: String): String {
        val k = key.toByteArray()
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            j = (j + s[i] + (k[i % k.size].toInt() and 0xff)) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
        }
        var x = 0
        var y = 0
        val sb = StringBuilder()
        for (b in data.toByteArray()) {
            x = (x + 1) and 0xff
            y = (y + s[x]) and 0xff
            val t = s[x]; s[x] = s[y]; s[y] = t
            // The final and 0xff is needed because a negative byte sign-extends in toInt();
            // without it %02x would print eight hex digits.
            sb.append(String.format("%02x", (b.toInt() xor s[(s[x] + s[y]) and 0xff]) and 0xff))
        }
        return sb.toString()
    }
}
