/*
 * Detects vendor Android builds from system properties, Build.DISPLAY or Build.MODEL.
 */
package com.quamedex.zhw.pro.statusbar.util

import android.os.Build

object RomUtils {

    /**
     * Reads a property by reflection on the hidden SystemProperties class. Any failure or
     * non-string result gives "", which every property check treats as not that ROM.
     */
    private fun prop(key: String): String {
        return try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                .invoke(null, key) as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun isMiui() = prop("ro.miui.ui.version.name").isNotEmpty()

    fun isEmui() = prop("ro.build.version.emui").isNotEmpty()

    fun isFlyme() = Build.DISPLAY.contains("flyme", true)

    fun isOppo() = prop("ro.build.version.opporom").isNotEmpty()

    fun isVivo() = prop("ro.vivo.os.version").isNotEmpty()

    /**
     * ZUK Z1、ZTE C2016 无法设置深色状态栏图标
     */
    fun isSpecialRom() = Build.MODEL.contains("zuk z1", true) || Build.MODEL.contains("zte c2016", true)
}
