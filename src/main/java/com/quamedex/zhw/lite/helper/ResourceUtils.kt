package com.quamedex.zhw.lite.helper

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Resource values and pixel sizes. Sizes given in dp or sp are converted with the context's
 * display metrics and rounded to the nearest pixel.
 */
object ResourceUtils {

    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun colorInt(context: Context, id: Int): Int = getColor(context, id)

    /** The string, formatted with [formatArgs] when given. */
    @JvmStatic
    fun getString(context: Context, id: Int, vararg formatArgs: Any): String =
        if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

    @JvmStatic
    fun getStringRes(context: Context, id: Int): String = getString(context, id)

    /**
     * Throws NullPointerException when no drawable can be loaded for the id, rather than returning
     * null.
     */
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable = ContextCompat.getDrawable(context, id)!!

    @JvmStatic
    fun getDimension(context: Context, id: Int): Float = context.resources.getDimension(id)

    @JvmStatic
    fun dimen(context: Context, id: Int): Float = getDimension(context, id)

    @JvmStatic
    fun dimenF(context: Context, id: Int): Float = getDimension(context, id)

    @JvmStatic
    fun getDimensionPixelSize(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)

    @JvmStatic
    fun getDimenPixelSize(context: Context, id: Int): Int = getDimensionPixelSize(context, id)

    @JvmStatic
    fun getDimensionPx(context: Context, id: Int): Int = getDimensionPixelSize(context, id)

    @JvmStatic
    fun getDimenPx(context: Context, id: Int): Int = getDimensionPixelSize(context, id)

    @JvmStatic
    fun dimenPx(context: Context, id: Int): Int = getDimensionPixelSize(context, id)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * giving 28 px. Negative values round toward zero instead, so -27.5 gives -27.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpFloatToPx(context: Context, dp: Float): Int = dp2px(context, dp)

    /**
     * scaledDensity includes the user's font scale, so the same sp gives more pixels when the
     * system text is larger.
     */
    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /** The system status bar's height in pixels, 0 where the system names none. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        // Read from the system resources, so no app context's configuration changes the value.
        val system = Resources.getSystem()
        val id = system.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) system.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Sets the view's top padding to [topPx], below the status bar when [belowStatusBar]; the
     * other paddings stay.
     */
    @JvmStatic
    @JvmOverloads
    fun setPaddingDp(view: View, context: Context, belowStatusBar: Boolean = true, topPx: Int) {
        // topPx is added as pixels with no dp conversion: 20 with a 63 px status bar gives 83.
        val top = topPx + if (belowStatusBar) getStatusBarHeight() else 0
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    /** The same top padding for a pull-to-refresh layout, whose content starts below it. */
    @JvmStatic
    fun setRefreshPaddingDp(view: View, context: Context, belowStatusBar: Boolean, topPx: Int) =
        setPaddingDp(view, context, belowStatusBar, topPx)

    /**
     * A money amount for display, its decimals at [decimalSizeSp]: "12.50" shows "12" at the
     * text's size and ".50" smaller. An empty amount shows "0".
     */
    @JvmStatic
    fun formatMoney(money: String?, decimalSizeSp: Int): CharSequence {
        // Trimming first keeps the dot's index in step with the text that gets the span.
        val text = if (money.isNullOrBlank()) "0" else money.trim()
        val dot = text.indexOf('.')
        // Whole amounts come back as a plain String with no size span.
        if (dot < 0) return text
        return SpannableString(text).apply {
            // The span starts at the first dot and runs to the end. The true flag reads the size
            // as dp, so the decimals do not follow the font scale.
            setSpan(AbsoluteSizeSpan(decimalSizeSp, true), dot, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Fits a page's title bar under the status bar; its back button closes [activity]. */
    @JvmStatic
    fun applyTitleBar(titleBar: View, activity: Activity) {
        titleBar.setupTitleBar(activity)
    }
}
