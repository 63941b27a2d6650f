/*
 * Inflates an image-and-text layout into this LinearLayout during construction and fills it from
 * the EmptyWidget XML attributes. The child views are looked up before the attributes are read, so
 * refreshView can use them. Afterwards, the public setters replace either the text alone or both
 * the image and the text.
 */
package com.quamedex.zhw.pro.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quamedex.zhw.pro.R

class EmptyWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    private var imageResId = 0
    private var emptyDes: String? = null
    private var textColor = 0

    private fun setupAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // Inflated without attaching, then added explicitly so it becomes a child of this widget.
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_widget, this, false)
        addView(view)
        initView(view)
        //获取属性值
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.EmptyWidget, defStyleAttr, 0)
        // Indices follow the EmptyWidget styleable (2 image, 0 text, 1 colour), and the current
        // field values act as defaults.
        imageResId = typedArray.getResourceId(2, imageResId)
        emptyDes = typedArray.getString(0)
        textColor = typedArray.getColor(1, textColor)
        refreshView()
        typedArray.recycle()
    }

    private fun initView(view: View) {
        val imgAndDesLayout: LinearLayout = view.findViewById(R.id.ll_empty)
        imageView = view.findViewById(R.id.iv_img)
        textView = view.findViewById(R.id.tv_des)
    }

    fun setEmptyData(emptyDes: String) {
        textView!!.text = emptyDes
    }

    /**
     * Applies only the attributes that were set; a zero resource, a zero colour or an empty text
     * leaves the inflated layout's own value in place.
     */
    private fun refreshView() {
        if (imageResId != 0) {
            imageView!!.setImageResource(imageResId)
        }
        if (!TextUtils.isEmpty(emptyDes)) {
            textView!!.text = emptyDes
        }
        if (textColor != 0) {
            textView!!.setTextColor(textColor)
        }
    }

    fun setImageAndText(imageRes: Int, emptyDes: String) {
        imageView!!.setImageResource(imageRes)
        textView!!.text = emptyDes
    }

    /**
     * Sits after the property declarations so their null and zero initialisers run first and do
     * not overwrite what setupAttributes assigns.
     */
    init {
        setupAttributes(context, attrs, defStyleAttr)
    }
}
