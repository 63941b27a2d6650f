/*
 * Builds a fixed-height bar from four child views placed by FrameLayout gravity, and forwards
 * their taps to one TitleBarListener. init creates and places the children, reads the title and
 * right icon from XML, and wires up the clicks. The setters afterwards change text, icons and
 * visibility, and each listener setter replaces the one listener.
 */
package com.quamedex.zhw.lite.widget.titilebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quamedex.zhw.lite.R

/**
 * Title bar: a back button on the left, a centred title (android:text) and an optional right icon
 * (android:drawableRight or setRightIcon) or right text. Taps go to the TitleBarListener.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The bar's look; its height is the bar's own height without the status bar. */
    class Style(private val height: Int) {
        fun getHeight(): Int = height
    }

    private var listener: TitleBarListener? = null
    /**
     * Always set in init, so getCurrentStyle never returns null despite its nullable type.
     */
    private val style: Style
    private val leftView = ImageView(context)
    private val titleView = TextView(context)
    private val rightView = ImageView(context)
    private val rightTextView = TextView(context)

    init {
        val dp = resources.displayMetrics.density
        // 48 dp, for example 144 px at density 3; the same value sets the bar's minimum height and
        // the side views' height.
        style = Style((48 * dp).toInt())
        minimumHeight = style.getHeight()
        leftView.setImageResource(R.drawable.bar_icon_back_black)
        leftView.scaleType = ImageView.ScaleType.CENTER
        addView(leftView, LayoutParams((48 * dp).toInt(), style.getHeight(), Gravity.START or Gravity.CENTER_VERTICAL))
        titleView.setTextColor(Color.parseColor("#222222"))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.setSingleLine()
        // Centred in the whole bar's width, not in the space between the side views.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightView.scaleType = ImageView.ScaleType.CENTER
        // Hidden until setRightIcon receives a non-zero id.
        rightView.visibility = View.GONE
        addView(rightView, LayoutParams((48 * dp).toInt(), style.getHeight(), Gravity.END or Gravity.CENTER_VERTICAL))
        rightTextView.setTextColor(Color.parseColor("#333333"))
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        rightTextView.gravity = Gravity.CENTER
        rightTextView.setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
        rightTextView.visibility = View.GONE
        addView(rightTextView, LayoutParams(LayoutParams.WRAP_CONTENT, style.getHeight(), Gravity.END or Gravity.CENTER_VERTICAL))
        // getText(0) and getResourceId(1, 0) read the attributes in this array's order.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.drawableRight))
        titleView.text = a.getText(0)
        // Without the attribute the id is 0, which keeps the right icon hidden.
        setRightIcon(a.getResourceId(1, 0))
        // recycle hands the array back for reuse; nothing reads it after this point.
        a.recycle()
        // Without a listener a tap does nothing; the bar does not close the screen by itself.
        leftView.setOnClickListener {
            listener?.onLeftClick(it)
            listener?.onBackClick(it)
        }
        titleView.setOnClickListener { listener?.onTitleClick(it) }
        rightView.setOnClickListener {
            listener?.onRightClick(it)
            listener?.onHelpClick(it)
        }
        rightTextView.setOnClickListener { listener?.onRightTextClick(it) }
    }

    fun getCurrentStyle(): Style? = style

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitleText(title: CharSequence?) = setTitle(title)

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun setLeftIcon(resId: Int) {
        leftView.setImageResource(resId)
    }

    fun setRightIcon(resId: Int) {
        rightView.setImageResource(resId)
        // An id of 0 clears the image and hides the view, so setRightIcon(0) removes the icon.
        rightView.visibility = if (resId == 0) View.GONE else View.VISIBLE
    }

    fun setRightText(text: CharSequence?) {
        rightTextView.text = text
        // Null or empty text hides the view, so setRightText(null) removes the right text.
        rightTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** The right icon (the right text shows only when set). */
    fun getRightView(): View? = rightView

    /**
     * Holds one listener at a time; each call replaces the previous one.
     */
    fun setOnTitleBarListener(listener: TitleBarListener) {
        this.listener = listener
    }

    /**
     * Same as setOnTitleBarListener, as are the four setters below.
     */
    fun setOnTitleBarClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setTitleBarListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setTitleBarClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setListener(listener: TitleBarListener) = setOnTitleBarListener(listener)

    fun setClickListener(listener: TitleBarListener) = setOnTitleBarListener(listener)
}
