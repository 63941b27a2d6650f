package com.quamedex.zhw.lite.receiver

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quamedex.zhw.lite.ui.main.MainActivity
import com.quamedex.zhw.lite.ui.main.MainTab
import com.quamedex.zhw.lite.ui.web.WebActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Opens the page a tapped notification points at. Its extras (JSON) may carry a "url": an app
 * link (zhwpro://...) opens through the app's deep links, a web address in the web page; any
 * other notification opens the home tab.
 */
object NotificationHandler {

    @JvmStatic
    fun handleOpen(context: Context, extras: String?) {
        val url = try {
            // Null, empty or malformed extras throw JSONException and give an empty url, which
            // opens the home tab.
            JSONObject(extras ?: "").optString("url")
        } catch (e: JSONException) {
            ""
        }
        val intent = when {
            // Restricted to this app's package, so the link opens only in the app's own deep
            // links.
            url.startsWith("zhwpro://") -> Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)
            url.startsWith("http") -> Intent(context, WebActivity::class.java).putExtra("link", url)
            else -> MainActivity.createIntent(context, MainTab.Home)
        }
        // NEW_TASK is required because the context may not be an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
