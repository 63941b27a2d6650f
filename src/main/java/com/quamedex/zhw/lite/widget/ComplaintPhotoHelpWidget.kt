/*
 * setData rebuilds the row from scratch. It keeps only the non-empty image URLs of the FAQVO,
 * hides the row when none remain (including for a null faq), and adds one 80dp square,
 * centre-cropped ImageView per URL with an 8dp end gap, loading each one through Glide.
 */
package com.quamedex.zhw.lite.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.quamedex.zhw.lite.vo.FAQVO

/**
 * Example screenshots of a complaint type, in a row, to show what proof to upload; hidden when the
 * type has none.
 */
class ComplaintPhotoHelpWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setData(faq: FAQVO?) {
        // Clearing first makes every call replace the earlier images, not add to them.
        removeAllViews()
        val images = faq?.imgs.orEmpty().filter { it.isNotEmpty() }
        visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        // dp to px: at density 3 the image is 240px and the gap 24px.
        val size = (80 * resources.displayMetrics.density).toInt()
        val gap = (8 * resources.displayMetrics.density).toInt()
        images.forEach { url ->
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            addView(image, LayoutParams(size, size).apply { marginEnd = gap })
            Glide.with(image).load(url).into(image)
        }
    }
}
