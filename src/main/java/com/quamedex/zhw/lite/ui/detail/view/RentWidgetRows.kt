package com.quamedex.zhw.lite.ui.detail.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** Rows of the rent detail widgets: a bold heading and plain text lines, built in code. */
internal object RentWidgetRows {
    /**
     * Opaque ARGB colours. toInt keeps the bit pattern as the negative Int that setTextColor
     * takes.
     */
    private const val TEXT_COLOR = 0xFF333333.toInt()
    private const val HINT_COLOR = 0xFF999999.toInt()

    /**
     * Truncates toward zero: 3dp at density 2.75 gives 8px, not 8.25.
     */
    fun dp(context: Context, value: Float): Int = (value * context.resources.displayMetrics.density).toInt()

    fun heading(context: Context, text: CharSequence): TextView = TextView(context).apply {
        this.text = text
        setTextColor(TEXT_COLOR)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Draws the default typeface thicker instead of switching to a bold typeface.
        paint.isFakeBoldText = true
        setPadding(0, dp(context, 8f), 0, dp(context, 4f))
    }

    fun line(context: Context, text: CharSequence?, hint: Boolean = false): TextView = TextView(context).apply {
        this.text = text
        setTextColor(if (hint) HINT_COLOR else TEXT_COLOR)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setPadding(0, dp(context, 4f), 0, dp(context, 4f))
    }

    /** A tappable line with a trailing "›". */
    fun link(context: Context, label: CharSequence, value: CharSequence?): TextView =
        line(context, if (value.isNullOrEmpty()) "$label  ›" else "$label  $value  ›").apply {
            // The text already ends in "›"; without a value it reads like "装备  ›".
            gravity = Gravity.CENTER_VERTICAL
        }

    fun vertical(layout: LinearLayout) {
        layout.orientation = LinearLayout.VERTICAL
        val pad = dp(layout.context, 12f)
        layout.setPadding(pad, pad, pad, pad)
        layout.setBackgroundColor(Color.WHITE)
    }
}
