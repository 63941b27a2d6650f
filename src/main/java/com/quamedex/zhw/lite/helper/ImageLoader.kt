/*
 * Loads an image URL into an ImageView through Glide; loadRoundImage and loadImage forward to load
 * unchanged.
 */
package com.quamedex.zhw.lite.helper

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Glide loads into an ImageView, centre-cropped, with corners rounded by [radiusDp] when it is
 * positive.
 */
object ImageLoader {

    @JvmStatic
    @JvmOverloads
    fun load(view: ImageView, context: Context, url: String?, radiusDp: Int = 0) {
        val request = Glide.with(context).load(url)
        if (radiusDp > 0) {
            // Converts dp to pixels, rounded to the nearest: 5 dp at density 2.75 gives 13.75 +
            // 0.5, so 14. CenterCrop runs first, so the corners are cut from the cropped image.
            val radiusPx = (radiusDp * context.resources.displayMetrics.density + 0.5f).toInt()
            request.transform(CenterCrop(), RoundedCorners(radiusPx)).into(view)
        } else {
            // A zero or negative radius gives square corners, still centre-cropped.
            request.centerCrop().into(view)
        }
    }

    @JvmStatic
    fun loadRoundImage(view: ImageView, context: Context, url: String?, radiusDp: Int) =
        load(view, context, url, radiusDp)

    @JvmStatic
    fun loadImage(view: ImageView, context: Context, url: String?, radiusDp: Int) =
        load(view, context, url, radiusDp)
}
