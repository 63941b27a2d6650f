package com.quamedex.zhw.lite.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.quamedex.zhw.lite.helper.AppUtils

object DeviceUtils {

    /**
     * The id the server knows this device by. Apps can't read the IMEI, so this is the system's
     * Android id, or the install's own id (device_uniqueId) when the system gives none.
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getImei(context: Context): String {
        // Null or empty on some devices, which is when the install's own id is used.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return if (androidId.isNullOrEmpty()) AppUtils.getInstance().getString("device_uniqueId") else androidId
    }

    /**
     * imei and getDeviceId are the same id as getImei.
     */
    @JvmStatic
    fun imei(context: Context): String = getImei(context)

    @JvmStatic
    fun getDeviceId(context: Context): String = getImei(context)

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Some makers' numeric password keyboards are secure keyboards drawn over the window, which
     * hide a bottom dialog; a text password field gets the normal keyboard there.
     */
    @JvmStatic
    fun shouldUseTextPasswordInput(): Boolean =
        Build.MANUFACTURER.equals("HUAWEI", true) || Build.MANUFACTURER.equals("HONOR", true)

    /**
     * Which of the listed packages are installed: "whitestr" holds the installed ones of
     * [whiteList], "blackstr" those of [blackList], comma-separated; a key is absent when none is.
     */
    @JvmStatic
    fun checkInstalledApps(context: Context, blackList: List<String>?, whiteList: List<String>?): Map<String, String> {
        val pm = context.packageManager
        // A null list counts as empty; from Android 11 only packages visible to this app can be
        // found.
        fun installed(list: List<String>?) = list.orEmpty().filter { name ->
            try {
                // Throws NameNotFoundException when the package is absent, which is read as not
                // installed.
                pm.getPackageInfo(name, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        val result = HashMap<String, String>()
        // e.g. whiteList [a, b] with only b installed -> whitestr "b"; no key when nothing
        // matches.
        installed(whiteList).takeIf { it.isNotEmpty() }?.let { result["whitestr"] = it.joinToString(",") }
        installed(blackList).takeIf { it.isNotEmpty() }?.let { result["blackstr"] = it.joinToString(",") }
        return result
    }
}
