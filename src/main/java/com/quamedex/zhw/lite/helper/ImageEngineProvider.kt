/*
 * Supplies one shared PictureSelector ImageEngine that loads every picker image through Glide.
 * Plain previews, folder covers and grid cells go straight into their ImageView, and the last two
 * are centre-cropped. A preview with a visible long-image view is loaded as a bitmap and handed to
 * that view, and the picker's callback shows loading until the bitmap arrives or the load fails.
 */
package com.quamedex.zhw.lite.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image engine: the picker's previews, folders and grid cells load through
 * Glide.
 */
object ImageEngineProvider {

    val imageEngine: ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(
            context: Context,
            url: String,
            imageView: ImageView,
            longImageView: SubsamplingScaleImageView?,
            callback: OnImageCompleteCallback?
        ) {
            // A missing or hidden long-image view means an ordinary preview, so the image goes
            // into imageView and the callback is never called.
            if (longImageView == null || longImageView.visibility != View.VISIBLE) {
                Glide.with(context).load(url).into(imageView)
                return
            }
            // ImageViewTarget is bound to imageView only so that Glide can tie the request to a
            // view; the overrides below decide where the bitmap goes.
            Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    callback?.onShowLoading()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    callback?.onHideLoading()
                }

                // The parent is not called, so the bitmap goes only to the long-image view, never
                // into imageView; a null bitmap changes nothing.
                override fun setResource(resource: Bitmap?) {
                    if (resource != null) {
                        callback?.onHideLoading()
                        longImageView.setImage(ImageSource.cachedBitmap(resource))
                    }
                }
            })
        }

        // Folder covers and grid cells share the same centre-cropped load, which fills the view
        // without stretching.
        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }
    }
}
