/*
 * Collects package, install, masking and text-check helpers. The version lookups return 0 or ""
 * instead of throwing when the package is not found.
 */
package com.quamedex.zhw.pro.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.quamedex.zhw.pro.statusbar.util.RomUtils
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File

object AppVersionUtil {

    /**
     * Returns the object itself, so AppVersionUtil.instance.f() and AppVersionUtil.f() are the
     * same call.
     */
    val instance get() = this

    fun getVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    /**
     * 版本名，如 1.0.0
     */
    fun getVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * 本机已安装的版本是否可读
     */
    fun checkVersion(context: Context): Boolean = getVersionCode(context) > 0

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 安装下载好的 APK
     */
    fun install(activity: Activity, apkPath: String) {
        val file = File(apkPath)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        activity.startActivity(intent)
    }

    /**
     * 手机号中间四位打码：138****5678
     */
    fun maskPhone(phone: String): String {
        // Only strings of exactly 11 characters are masked, keeping the first three and last four;
        // anything else comes back unchanged.
        return if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone
    }

    /**
     * 用户名是手机号时需要打码显示
     */
    fun needsFormatting(userName: String): Boolean = PhoneUtils.isPhoneNumber(userName)

    fun formatUserName(userName: String): String = maskPhone(userName)

    fun containsEmoji(text: String): Boolean {
        // Flags any surrogate half, which covers every character outside the Basic Multilingual
        // Plane, anything in U+2600–U+27BF, or the variation selector U+FE0F.
        return text.any { Character.isSurrogate(it) || it.code in 0x2600..0x27BF || it.code == 0xFE0F }
    }

    fun isValidJson(text: String): Boolean {
        return try {
            // Only a top-level object or array counts, so a bare number or string returns false.
            // nextValue reads just the first value, so text after it is not checked.
            val value = JSONTokener(text).nextValue()
            value is JSONObject || value is JSONArray
        } catch (e: Exception) {
            false
        }
    }

    /**
     * vivo/OPPO 的数字密码框会弹出系统安全键盘
     */
    fun needsPasswordInputWorkaround(): Boolean = RomUtils.isVivo() || RomUtils.isOppo()
}
