/*
 * Builds a vertical, centred stack of three fixed children in init: image, message and a retry
 * button that starts GONE. The message can come from android:text in the layout. setEmptyContent,
 * setContent and showEmpty all forward to setEmptyInfo, while setEmptyData changes only the text.
 * setRetryButton is the only method that changes the button's visibility.
 */
package com.quamedex.zhw.lite.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Empty or error state of a list or page: an image, a line of text and an optional retry button,
 * centred.
 */
class EmptyWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private val retryView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // All margins and padding below are dp times density, for example 12dp at density 2 gives
        // 24px.
        val dp = resources.displayMetrics.density
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textView.setTextColor(Color.parseColor("#999999"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (12 * dp).toInt()
        })
        retryView.setTextColor(Color.parseColor("#333333"))
        retryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        retryView.gravity = Gravity.CENTER
        retryView.setBackgroundColor(Color.parseColor("#EEEEEE"))
        retryView.setPadding((24 * dp).toInt(), (8 * dp).toInt(), (24 * dp).toInt(), (8 * dp).toInt())
        // GONE, not INVISIBLE, so the button takes no space until setRetryButton shows it.
        retryView.visibility = View.GONE
        addView(retryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (16 * dp).toInt()
        })
        // Reads android:text from the layout; without it the message stays empty until a setter
        // runs.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        a.getText(0)?.let { textView.text = it }
        a.recycle()
    }

    /**
     * Leaves the image as it is.
     */
    fun setEmptyData(text: CharSequence?) {
        textView.text = text
    }

    /** Shows image and text. */
    fun setEmptyInfo(imageRes: Int, text: CharSequence?) {
        // imageRes must be a valid drawable resource id.
        imageView.setImageResource(imageRes)
        textView.text = text
    }

    /**
     * The next three methods are the same call under other names.
     */
    fun setEmptyContent(imageRes: Int, text: CharSequence?) = setEmptyInfo(imageRes, text)

    fun setContent(imageRes: Int, text: CharSequence?) = setEmptyInfo(imageRes, text)

    fun showEmpty(imageRes: Int, text: CharSequence?) = setEmptyInfo(imageRes, text)

    /** Shows a button with this text under the message; a tap calls listener. */
    fun setRetryButton(text: CharSequence?, listener: OnClickListener?) {
        retryView.text = text
        // A null listener removes the click handler but still shows the button.
        retryView.setOnClickListener(listener)
        retryView.visibility = View.VISIBLE
    }
}
