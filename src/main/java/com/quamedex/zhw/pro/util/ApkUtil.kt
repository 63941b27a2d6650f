/*
 * Produces a JSON object with one timestamp field in Unix seconds, and encrypts such text with
 * Rc4Cipher under a fixed key into lowercase hex.
 */
package com.quamedex.zhw.pro.util

import android.content.Context
import org.json.JSONObject
import java.util.Date

object ApkUtil {

    fun getVersionCode(context: Context) = AppVersionUtil.getVersionCode(context)

    /**
     * 推荐游戏请求的 par 明文
     */
    fun buildPar(): String {
        return JSONObject().put("timestamp", DateUtils.toUnixSeconds(Date())).toString()
    }

    fun encodePar(par: String): String = Rc4Cipher.encrypt(par, "RC4_KEY_PLACEHOLDER")
}
