/*
 * Turns the text present at construction into tappable spans. init calls applyLinks once, which
 * finds every 《…》 segment, or takes the whole text when there is none, and covers each with a
 * ClickableSpan in the link colour without underline. A tap passes the segment's position in that
 * list to whatever callBack is set at that moment, so setOnClickCallBack may come before or after
 * construction. Text set later through setText gets no spans.
 */
package com.quamedex.zhw.lite.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView whose 《…》 parts (or, without any, the whole text) are drawn in the link colour
 * (android:textColorLink, else the text colour) and report their index, from 0, when tapped.
 */
class AutoLinkStyleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnClickCallBack {
        fun onClick(type: Int)
    }

    /** OnClickCallBack under its other name: onLinkClicked gets the index. */
    interface AutoLinkListener : OnClickCallBack {
        fun onLinkClicked(i: Int)

        override fun onClick(type: Int) = onLinkClicked(type)
    }

    private var callBack: OnClickCallBack? = null

    init {
        // Runs only during construction, so only text from the layout (android:text) is styled;
        // the colour is fixed here.
        applyLinks(linkTextColors?.defaultColor ?: currentTextColor)
    }

    fun setOnClickCallBack(callBack: OnClickCallBack?) {
        this.callBack = callBack
    }

    private fun applyLinks(color: Int) {
        val content = text.toString()
        if (content.isEmpty()) return
        // [^》]* stops at the first closing bracket. Example: "read 《A》 and 《B》" gives ["《A》",
        // "《B》"], reported as 0 and 1.
        var parts = Regex("《[^》]*》").findAll(content).map { it.value }.toList()
        if (parts.isEmpty()) parts = listOf(content)
        val spannable = SpannableString(text)
        // `from` moves past each match, so a repeated segment such as "《A》 … 《A》" gets two
        // separate spans, not the first occurrence twice.
        var from = 0
        parts.forEachIndexed { index, part ->
            val start = content.indexOf(part, from)
            if (start < 0) return@forEachIndexed
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // `index` is captured per span, while callBack is read at tap time; with no
                    // callback the tap does nothing.
                    callBack?.onClick(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = false
                }
            }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = start + part.length
        }
        text = spannable
        // ClickableSpan receives taps only with LinkMovementMethod; the transparent highlight
        // hides the tap background.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }
}
