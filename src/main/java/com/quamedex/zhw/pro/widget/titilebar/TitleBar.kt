/*
 * Builds three children in code: a 44dp back image at the start, a single-line title centred in
 * the frame, and a text button at the end that stays hidden while its text is null or empty. The
 * title starts from android:text in the XML attributes. Taps on each child go to one
 * TitleBarListener. Each setter variant stores into the same field, so the last call wins, and
 * taps do nothing until a listener is set.
 */
package com.quamedex.zhw.pro.widget.titilebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quamedex.zhw.pro.R

/**
 * Title bar with a back button on the left, a centred title (android:text) and an optional right text button.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var listener: TitleBarListener? = null
    private val titleView = TextView(context)
    private val leftView = ImageView(context)
    /**
     * Public so callers can style the right button directly; setRightText still controls its
     * visibility.
     */
    val rightView = TextView(context)

    init {
        val dp = resources.displayMetrics.density
        // 44dp expressed in pixels, for example density 3 gives 132 px; the back image uses the
        // same width.
        minimumHeight = (44 * dp).toInt()
        leftView.setImageResource(R.drawable.widget_ic_back)
        leftView.scaleType = ImageView.ScaleType.CENTER
        addView(leftView, LayoutParams((44 * dp).toInt(), LayoutParams.MATCH_PARENT, Gravity.START))
        titleView.setTextColor(Color.parseColor("#222222"))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.setSingleLine()
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightView.setTextColor(Color.parseColor("#333333"))
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        rightView.gravity = Gravity.CENTER
        rightView.setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        // Asks only for android:text, so index 0 of the returned array is that attribute; a
        // missing attribute leaves the title empty.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        setTitleText(a.getText(0))
        a.recycle()
        // Hides the right button until setRightText receives non-empty text.
        setRightText(null)
        // The listener is looked up on each tap, so replacing it later needs no re-wiring.
        leftView.setOnClickListener { listener?.onLeftClick(it) }
        titleView.setOnClickListener { listener?.onTitleClick(it) }
        rightView.setOnClickListener { listener?.onRightClick(it) }
    }

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }

    fun setRightText(text: CharSequence?) {
        rightView.text = text
        rightView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setOnTitleBarListener(listener: TitleBarListener) {
        this.listener = listener
    }

    fun setTitleBarListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setOnTitleBarClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setTitleBarClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setOnBackClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setOnBarClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)
}
