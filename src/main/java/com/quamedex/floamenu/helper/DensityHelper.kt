/*
 * Converts dp to whole pixels, rounding to the nearest: 10 dp at density 2.75 is 27.5, plus 0.5
 * gives 28.
 */
package com.quamedex.floamenu.helper

import android.content.Context

object DensityHelper {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
