package com.quamedex.zhw.lite.util

import android.os.Build
import java.io.File

/**
 * Tells whether the device is rooted: a build signed with test keys, or an su binary in one of
 * the places root tools install it.
 */
object RootChecker {

    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su", "/system/app/Superuser.apk"
    )

    fun isRooted(): Boolean {
        // A null TAGS counts as not test-keys.
        if (Build.TAGS?.contains("test-keys") == true) return true
        // Only checks that the file exists. It need not be readable or executable.
        return SU_PATHS.any { File(it).exists() }
    }
}
