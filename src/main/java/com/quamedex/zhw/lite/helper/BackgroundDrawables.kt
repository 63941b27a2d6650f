package com.quamedex.zhw.lite.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.quamedex.zhw.lite.R

/**
 * Solid rounded backgrounds for the app's action buttons, one colour per state. The default
 * radius is large enough to give pill ends at any button height.
 */
object BackgroundDrawables {

    /**
     * At density 3 this is a radius of 300 px.
     */
    private const val PILL_RADIUS_DP = 100

    /** The active state: theme colour, drawn under white text. */
    @JvmStatic
    @JvmOverloads
    fun enabledBackground(context: Context, radiusDp: Int = PILL_RADIUS_DP): Drawable =
        solid(context, R.color.color_df_theme_primary, radiusDp)

    /** A list row's rentable state, same colour as [enabledBackground]. */
    @JvmStatic
    @JvmOverloads
    fun normalBackground(context: Context, radiusDp: Int = PILL_RADIUS_DP): Drawable =
        solid(context, R.color.color_df_theme_primary, radiusDp)

    /** Light grey, drawn under the grey disabled text. */
    @JvmStatic
    @JvmOverloads
    fun disabledBackground(context: Context, radiusDp: Int = PILL_RADIUS_DP): Drawable =
        solid(context, R.color.helper_button_disabled_bg, radiusDp)

    /** An account that is being rented: blue, drawn under white text. */
    @JvmStatic
    @JvmOverloads
    fun rentingBackground(context: Context, radiusDp: Int = PILL_RADIUS_DP): Drawable =
        solid(context, R.color.helper_button_renting_bg, radiusDp)

    /**
     * Builds a new drawable on every call, so views never share one instance.
     */
    private fun solid(context: Context, colorRes: Int, radiusDp: Int) = GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, colorRes))
        // Converts dp to px as a float with no rounding: 8 dp at density 2.75 gives 22 px.
        cornerRadius = radiusDp * context.resources.displayMetrics.density
    }
}
