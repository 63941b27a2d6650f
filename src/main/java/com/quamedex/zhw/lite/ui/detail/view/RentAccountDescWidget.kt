/*
 * Rebuilds its children on each setRentData, adding a heading and one full-width image per
 * non-empty picture address. Pictures load through Glide.
 */
package com.quamedex.zhw.lite.ui.detail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.quamedex.zhw.lite.vo.AccountDescVO

/**
 * The account's pictures on the rent detail page, one under another at full width.
 */
class RentAccountDescWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        RentWidgetRows.vertical(this)
    }

    fun setRentData(data: AccountDescVO) {
        removeAllViews()
        // Drops pictures with a null or empty address. With none left, the widget stays empty,
        // with no heading.
        val pictures = data.accountPicList.orEmpty().mapNotNull { it.jkx_pic }.filter { it.isNotEmpty() }
        if (pictures.isEmpty()) return
        addView(RentWidgetRows.heading(context, "账号截图"))
        pictures.forEach { url ->
            val image = ImageView(context).apply {
                // With WRAP_CONTENT height, adjustViewBounds lets each picture take its height
                // from its own aspect ratio at full width.
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = RentWidgetRows.dp(context, 8f)
            })
            Glide.with(image).load(url).into(image)
        }
    }
}
