package com.quamedex.zhw.lite.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.ui.web.WebActivity

/**
 * Opens the link of an ad or a web page's native call: web links in the app's WebActivity, an
 * .apk link through the caller's download callback, any other scheme in the app that handles it.
 */
object AdNavigator {

    /** Callback key for a download link; the value is the link. */
    const val KEY_DOWNLOAD = 2

    /**
     * [pageSource] names the page the link was opened from; it is tracked with the link. Without a
     * [callback], an .apk link goes to the system like any other non-web link.
     */
    @JvmOverloads
    fun navigate(
        activity: Activity,
        url: String?,
        pageSource: String,
        title: String = "",
        callback: ((Int, String) -> Unit)? = null
    ) {
        // A null or blank link is dropped before tracking, so it is never counted.
        if (url.isNullOrBlank()) return
        EventTracker.track("ad_navigate", pageSource, mapOf("url" to url))
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase()
        when {
            // The .apk check looks at the path, so "x.apk?t=1" counts; it comes first, so an http
            // .apk link goes to the callback, not the web page.
            callback != null && uri.path.orEmpty().endsWith(".apk") -> callback(KEY_DOWNLOAD, url)
            scheme == "http" || scheme == "https" -> WebActivity.launch(activity, url, title)
            else -> try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                // no installed app handles this link
            }
        }
    }

    /**
     * Same as navigate, with the same defaults.
     */
    @JvmOverloads
    fun open(
        activity: Activity,
        url: String?,
        pageSource: String,
        title: String = "",
        callback: ((Int, String) -> Unit)? = null
    ) = navigate(activity, url, pageSource, title, callback)
}
