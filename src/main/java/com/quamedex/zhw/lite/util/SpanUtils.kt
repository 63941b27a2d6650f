package com.quamedex.zhw.lite.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Builds styled text piece by piece: each style call applies to the text appended last.
 * Example: append("¥").append("5").setBold().append("/时") makes only "5" bold.
 */
class SpanUtils {

    private val builder = SpannableStringBuilder()
    private var segmentStart = 0

    fun append(text: CharSequence?): SpanUtils {
        segmentStart = builder.length
        // A null still starts a new, empty segment, so the style calls that follow cover no text.
        builder.append(text ?: "")
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils = span(ForegroundColorSpan(color))

    /** [size] in sp when [isSp], else in pixels. */
    fun setFontSize(size: Int, isSp: Boolean): SpanUtils = span(AbsoluteSizeSpan(size, isSp))

    fun setBold(): SpanUtils = span(StyleSpan(Typeface.BOLD))

    /** Puts the given spans (e.g. an image or tag span) over the text appended last. */
    fun setSpans(vararg spans: Any): SpanUtils {
        spans.forEach { span(it) }
        return this
    }

    fun appendSpan(span: Any): SpanUtils = setSpans(span)

    /**
     * Returns the live builder. Later appends and spans change text already handed out.
     */
    fun create(): SpannableStringBuilder = builder

    fun build(): SpannableStringBuilder = create()

    private fun span(what: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps later appends outside this span. A style set before any append
        // covers nothing.
        builder.setSpan(what, segmentStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
