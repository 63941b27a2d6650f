/*
 * Turns dark status bar icons on or off using MIUI's window extra flag, Meizu's layout-param
 * field, or the API 23 light status bar flag. enableDarkMode probes these in order and stores the
 * one that worked in darkModeType. Later enables reuse that method directly, and disableDarkMode
 * uses it to undo the change. The stored type is shared by all activities, so the first successful
 * probe decides the method for the whole process. The vendor paths use reflection and report
 * failure by returning false.
 */
package com.quamedex.zhw.pro.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.quamedex.zhw.pro.statusbar.util.RomUtils

/**
 * Switches the status bar icons between dark and light, with the MIUI and Flyme extensions.
 */
internal object StatusBarDarkMode {
    /**
     * 0 means no method found yet; after a successful enable it holds one of the Values codes.
     */
    private var darkModeType = 0

    /**
     * Gates only the MIUI probe: MIUI counts only below API 23, so MIUI on API 28 skips to the
     * Meizu and system paths.
     */
    private val isSupportedRom: Boolean
        get() = RomUtils.isMiui() && Build.VERSION.SDK_INT < 23 ||
                RomUtils.isEmui() || RomUtils.isFlyme() || RomUtils.isOppo() || RomUtils.isVivo()

    @TargetApi(Build.VERSION_CODES.M)
    private fun setSystemUiDarkFlag(window: Window, isDark: Boolean): Boolean {
        val decorView = window.decorView
        // The light case requests only LAYOUT_STABLE; because the result is assigned rather than
        // OR-ed into the current visibility, the light-status-bar bit is dropped.
        val flag = if (isDark)
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val overridingSystemUIAppearance = buildSystemUiFlags(window, flag)
        decorView.systemUiVisibility = overridingSystemUIAppearance
        if (RomUtils.isMiui()) {
            setMiuiDarkMode(window, isDark)
        }
        return true
    }

    fun enableDarkMode(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }

        if (RomUtils.isSpecialRom()) {
            return false
        }

        // After the first success the stored method is reused without probing; for example, a
        // MEIZU result calls setMeizuDarkMode directly.
        if (darkModeType != 0) {
            return applyDarkMode(activity, darkModeType)
        }

        if (isSupportedRom) {
            val isMiui = setMiuiDarkMode(activity.window, true)
            if (isMiui) {
                darkModeType = Values.MIUI
                return true
            }
        }

        // This also sets the system flag, but it returns true only if the Meizu fields exist, so
        // other devices fall through to the plain system path.
        val isMeizu = setMeizuDarkMode(activity.window, true)
        if (isMeizu) {
            darkModeType = Values.MEIZU
            return true
        }

        // Below API 23 with no vendor path, darkModeType stays 0 and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setSystemUiDarkFlag(activity.window, true)
            darkModeType = Values.SYSTEM
            return true
        }

        return false
    }

    private fun applyDarkMode(activity: Activity, type: Int): Boolean {
        if (type == Values.MIUI) {
            return setMiuiDarkMode(activity.window, true)
        } else if (type == Values.MEIZU) {
            return setMeizuDarkMode(activity.window, true)
        } else if (type == Values.SYSTEM) {
            return setSystemUiDarkFlag(activity.window, true)
        }
        return false
    }

    fun disableDarkMode(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }

        // LOW_VERSION equals the initial 0, so disabling before any successful enable changes
        // nothing and reports true.
        if (darkModeType == Values.LOW_VERSION) {
            return true
        }

        if (darkModeType == Values.MIUI) {
            return setMiuiDarkMode(activity.window, false)
        } else if (darkModeType == Values.MEIZU) {
            return setMeizuDarkMode(activity.window, false)
        } else if (darkModeType == Values.SYSTEM) {
            return setSystemUiDarkFlag(activity.window, false)
        }

        return true
    }

    /**
     * Constructs the system bar flags based on the specified request flags.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun buildSystemUiFlags(window: Window, request: Int): Int {
        // Starts from the requested flag and carries over each listed fullscreen, navigation and
        // immersive flag already set on the decor view; for example, with FULLSCREEN set, a dark
        // request yields LIGHT_STATUS_BAR or FULLSCREEN.
        var flags = request
        flags = addFlagIfSet(
                window,
                flags,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )

        flags = addFlagIfSet(
                window,
                flags,
                View.SYSTEM_UI_FLAG_FULLSCREEN
        )

        flags = addFlagIfSet(
                window,
                flags,
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )

        flags = addFlagIfSet(
                window,
                flags,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )

        flags = addFlagIfSet(
                window,
                flags,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )

        flags = addFlagIfSet(
                window,
                flags,
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        )

        return flags
    }

    fun setMiuiDarkMode(window: Window?, darkmode: Boolean): Boolean {
        if (window != null) {
            val clazz = window.javaClass
            try {
                // On ROMs without this class, Class.forName throws and the method returns false.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)

                if (darkmode) {
                    // The flag as the first argument turns dark icons on and 0 turns them off; the
                    // second argument is the flag in both calls.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)//清除黑色字体
                }

                return true
            } catch (ignore: Exception) {

            }

        }

        return false
    }

    fun addFlagIfSet(
        window: Window,
        flags: Int,
        toAdd: Int
    ): Int {
        var flags = flags
        val decorView = window.decorView // get latest systemUiVisibility
        // A flag counts as set only if all of its bits are present in the current
        // systemUiVisibility.
        if (decorView.systemUiVisibility and toAdd == toAdd) {
            flags = flags or toAdd
        }
        return flags
    }

    fun setMeizuDarkMode(window: Window?, darkmode: Boolean): Boolean {
        if (window != null) {
            // The system flag is applied before the reflection, so it takes effect even when the
            // Meizu fields are missing.
            setSystemUiDarkFlag(window, darkmode)

            try {
                val lp = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (darkmode) {
                    // Only the dark bit is OR-ed in or masked out, and the other meizuFlags bits
                    // stay as they were; assigning the attributes back applies the change.
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                window.attributes = lp
                return true
            } catch (ignore: Exception) {

            }

        }

        return false
    }

    private object Values {
        const val LOW_VERSION = 0
        const val MIUI = 1
        const val MEIZU = 2
        const val SYSTEM = 3
    }
}
