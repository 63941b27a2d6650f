/*
 * Checks mainland mobile numbers and opens links in a browser.
 */
package com.quamedex.zhw.pro.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneUtils {

    /**
     * 是否为11位大陆手机号
     */
    fun isPhoneNumber(phone: String?): Boolean {
        // 11 digits starting with 1 and then 3–9: 13812345678 passes, while 12345678901 and null
        // fail.
        return phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
    }

    /**
     * 用系统浏览器打开链接
     */
    fun openNetBrowserUseSuper(context: Context, uri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // NEW_TASK lets a non-activity context start the browser. If nothing can open the
            // link, the exception is caught and only printed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
