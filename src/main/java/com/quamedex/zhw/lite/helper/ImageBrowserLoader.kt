package com.quamedex.zhw.lite.helper

import com.maning.imagebrowserlibrary.ImageEngine
import com.quamedex.zhw.pro.image.PreviewListener

/**
 * The image browser's loader: pro's PreviewListener (Glide puts the URL into the browser's view,
 * and the progress view shows until the image has loaded or failed).
 */
class ImageBrowserLoader : ImageEngine by PreviewListener()
