/*
 * Reads device identifiers and the status bar height from system settings, TelephonyManager,
 * PackageManager and resources, and builds an escaped user-agent string. The *Safe properties call
 * the Context-taking methods with App.instance and return the text "null" if those throw.
 * userAgent reads all three *Safe properties again on every access. Phone identifiers are read
 * only while READ_PHONE_STATE is granted; otherwise those parts stay empty.
 */
package com.quamedex.zhw.pro.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.quamedex.zhw.pro.App
import java.util.UUID

object DeviceInfo {

    val instance get() = this

    /**
     * 获取androidId和系列号拼接
     */
    fun getAndroidIdSerial(context: Context): String {
        // Kotlin concatenation turns a null androidId into the text "null", so the result is never
        // null.
        val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return androidId + Build.SERIAL
    }

    /**
     * Returns "" when the permission is missing or the read throws. The "" + prefix turns a null
     * deviceId into "null".
     */
    fun getImei(context: Context): String {
        var imei = ""
        try {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                imei = "" + tm.deviceId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return imei
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform dimension by name; an id of 0 means it was not found, and then 0
        // is returned.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) {
            context.resources.getDimensionPixelSize(resId)
        } else 0
    }

    fun getDeviceUuid(context: Context): String {
        var imei = ""
        var simNo = ""
        var androidId = ""
        try {
            androidId = "" + Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Without READ_PHONE_STATE the IMEI and SIM parts stay empty; ANDROID_ID is read
            // above regardless of the permission.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                imei = "" + tm.deviceId
                // A failure reading the SIM serial skips the re-read of ANDROID_ID here; the value
                // read above is kept.
                try {
                    simNo = "" + tm.simSerialNumber
                    androidId = "" + Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The most significant 64 bits come from the sign-extended ANDROID_ID hash. The least
        // significant 64 bits are the imei hash shifted left 32 bits, OR-ed with the sign-extended
        // simNo hash. The same three strings always yield the same UUID.
        val deviceUuid = UUID(
            androidId.hashCode().toLong(),
            imei.hashCode().toLong() shl 32 or simNo.hashCode().toLong()
        ).toString()
        return deviceUuid
    }

    /**
     * Unlike getImei, getAndroidIdSerial has no catch of its own, so this is where its exceptions
     * are absorbed.
     */
    val androidIdSafe: String
        get() {
            var androidId = "null"
            try {
                androidId = getAndroidIdSerial(App.instance)
            } catch (e: Exception) {

            }

            return androidId
        }

    /**
     * getImei already catches its own exceptions, so "null" stays only if something outside its
     * try throws.
     */
    val imeiSafe: String
        get() {
            var imei = "null"
            try {
                imei = getImei(App.instance)
            } catch (e: Exception) {
            }

            return imei
        }
    /**
     * Fallback is the four-letter text "null", not an empty string, so callers see a non-empty
     * value either way.
     */
    val deviceUuidSafe: String
        get() {
            var deviceUuid = "null"
            try {
                deviceUuid = getDeviceUuid(App.instance)
            } catch (e: Exception) {

            }

            return deviceUuid
        }
    /**
     * 加入防止userAgent里面出现非法转义字符
     */
    val userAgent: String
        get() {
            // Fields are joined by the {{@}} marker inside parentheses after a fixed prefix and
            // the app version. The channel and the three *Safe values are computed each time this
            // getter runs.
            val appVer = AppVersionUtil.getVersion(App.instance).toString()
            val model = Build.MODEL
            val sdk = Build.VERSION.SDK
            val version = Build.VERSION.RELEASE
            val agent =
                "ZHWA_PRO/$appVer ($model{{@}}$sdk{{@}}$version{{@}}${ChannelHelper.getChannel(App.instance)}{{@}}$deviceUuidSafe{{@}}$androidIdSafe{{@}}$imeiSafe)"
            var t = 0
            val sb = StringBuffer()
            while (t < agent.length) {
                val c = agent[t]
                if (c.toInt() <= 31 || c.toInt() >= 127) {
                    sb.append(String.format("\\u%04x", c.toInt()))
                } else {
                    sb.append(c)
                }
                t++
            }
            return sb.toString()
        }

    /**
     * 返回列表中第一个已安装的包名，都未安装则返回空字符串
     */
    fun findInstalledPackage(context: Context, packages: List<String>?): String {
        // The order of packages decides which name is returned, not the order of installation. Any
        // exception, like a null or empty list, gives "".
        try {
            if (packages == null || packages.isEmpty()) return ""
            val pm = context.packageManager
            // All installed package names are collected first; each candidate is then checked with
            // a linear contains on that list.
            val list = pm.getInstalledPackages(0)
            val tempList = arrayListOf<String>()
            list?.forEach {
                tempList.add(it.packageName)
            }
            packages.forEach {
                if (tempList.contains(it)) {
                    return it
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }
}
