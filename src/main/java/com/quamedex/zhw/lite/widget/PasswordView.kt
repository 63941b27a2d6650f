/*
 * Code entry built on an EditText that does not draw its own text: onDraw paints `length` boxes
 * and one character centred in each, the cursor is hidden and the background is transparent. A
 * LengthFilter caps input at `length` digits. A TextWatcher redraws after each change and passes
 * the text to InputCallBack when it reaches `length`. The box after the last typed digit is
 * outlined in the text colour while the view has focus.
 */
package com.quamedex.zhw.lite.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Code input drawn as a row of boxes, one digit each (6 by default, android:maxLength to change).
 * When every box is filled the InputCallBack gets the code.
 */
class PasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface InputCallBack {
        fun onInputFinish(smsCode: String)
    }

    private val length: Int
    private var inputCallBack: InputCallBack? = null
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val box = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLength))
        // A maxLength of 0 or less is raised to 1, so the box maths below never divides by zero.
        length = a.getInt(0, 6).coerceAtLeast(1)
        a.recycle()
        // Assigning `filters` replaces any filters from the layout; the cap means the text can
        // equal `length` but never exceed it.
        filters = arrayOf(InputFilter.LengthFilter(length))
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                invalidate()
                // Fires each time the text becomes full, so deleting the last digit and typing it
                // again reports the code again.
                if (s != null && s.length == length) inputCallBack?.onInputFinish(s.toString())
            }
        })
    }

    fun setInputCallBack(callBack: InputCallBack?) {
        inputCallBack = callBack
    }

    /**
     * super.onDraw is not called, so EditText's own text never appears; only the boxes below are
     * drawn.
     */
    override fun onDraw(canvas: Canvas) {
        val code = text?.toString() ?: ""
        val gap = 8 * resources.displayMetrics.density
        // The box side is the smaller of an equal share of the width and the height. Example:
        // width 600, 6 boxes, gap 16 (density 2): (600 − 80) / 6 ≈ 86.7, height 100, so the side
        // is 86.7 and startX = (600 − 600) / 2 = 0.
        val size = minOf((width - gap * (length - 1)) / length, height.toFloat())
        val startX = (width - (size * length + gap * (length - 1))) / 2
        val top = (height - size) / 2
        textPaint.color = currentTextColor
        textPaint.textSize = textSize
        for (i in 0 until length) {
            val left = startX + i * (size + gap)
            box.set(left, top, left + size, top + size)
            // Only the next empty box is highlighted; when all are filled, code.length equals
            // length and none is.
            boxPaint.color = if (i == code.length && isFocused) currentTextColor else Color.parseColor("#CCCCCC")
            canvas.drawRoundRect(box, 4 * resources.displayMetrics.density, 4 * resources.displayMetrics.density, boxPaint)
            if (i < code.length) {
                // ascent is negative, so this baseline puts the glyph's vertical middle at the box
                // centre.
                val baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(code[i].toString(), box.centerX(), baseline, textPaint)
            }
        }
    }
}
