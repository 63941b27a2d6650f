package com.quamedex.zhw.lite.widget.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * Status bar colour and icon shade of an activity's window.
 */
object StatusBarHelper {

    /**
     * Makes the status bar transparent; with drawBehind the content is laid out under it.
     */
    fun setTransparent(activity: Activity, drawBehind: Boolean) {
        val window = activity.window
        // The translucent flag would overlay its own shade. The background flag is needed for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Content fits inside the system bars unless drawBehind.
        WindowCompat.setDecorFitsSystemWindows(window, !drawBehind)
    }

    /**
     * Alias of setTransparent.
     */
    fun setTransparentStatusBar(activity: Activity, drawBehind: Boolean) = setTransparent(activity, drawBehind)

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * Sets color darkened by alpha (0..255) of black, for systems that can't switch the icon shade.
     */
    fun setStatusBarColorCompat(activity: Activity, color: Int, alpha: Int) {
        // Example: alpha 51 keeps 0.8, so red 200 becomes 160. The result is always opaque.
        val keep = 1 - alpha.coerceIn(0, 255) / 255f
        val dark = Color.rgb(
            (Color.red(color) * keep).toInt(),
            (Color.green(color) * keep).toInt(),
            (Color.blue(color) * keep).toInt()
        )
        setStatusBarColor(activity, dark)
    }

    /** Dark icons and text, for a light status bar. */
    fun setLightMode(activity: Activity) = setIconShade(activity, true)

    /** Light icons and text, for a dark status bar. */
    fun setDarkMode(activity: Activity) = setIconShade(activity, false)

    /**
     * Alias of setLightMode; setWhiteText is the alias of setDarkMode.
     */
    fun setBlackText(activity: Activity) = setLightMode(activity)

    fun setWhiteText(activity: Activity) = setDarkMode(activity)

    private fun setIconShade(activity: Activity, darkIcons: Boolean) {
        val decor: View = activity.window.decorView
        // true requests dark icons over a light bar.
        WindowCompat.getInsetsController(activity.window, decor).isAppearanceLightStatusBars = darkIcons
    }
}
