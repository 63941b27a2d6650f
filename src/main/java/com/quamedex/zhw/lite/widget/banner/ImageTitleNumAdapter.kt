/*
 * Banner adapter over a list of image URLs. onCreateHolder makes one full-size, centre-cropped
 * ImageView per page, and onBindView loads that page's URL into it with Glide. Nothing besides the
 * image is shown.
 */
package com.quamedex.zhw.lite.widget.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner pages showing one image each, loaded from its URL and cropped to fill the page.
 */
class ImageTitleNumAdapter(private val context: Context, urls: List<String>) :
    BannerAdapter<String, ImageTitleNumAdapter.ImageHolder>(urls) {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(context)
        /**
         * MATCH_PARENT on both sides makes each page fill the banner.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: String?, position: Int, size: Int) {
        // Glide is tied to the view, so loading into a reused holder's view replaces the request
        // for the page it showed before.
        Glide.with(holder.imageView).load(data).into(holder.imageView)
    }
}
