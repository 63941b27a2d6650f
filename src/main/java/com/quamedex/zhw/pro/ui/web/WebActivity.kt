/*
 * Shows an arbitrary URL, passed as the "link" extra, in a WebView with a progress bar and a title
 * bar that mirrors the page title. start builds the launching intent, and link is read lazily from
 * that intent the first time setupWebView loads it. The title bar's back button routes through
 * onBackPressed.
 */
package com.quamedex.zhw.pro.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseAppCompatActivity() {
    // ExtraStringProvider defers getStringExtra until link is first read; a missing extra yields
    // null.
    private val linkLazy: Lazy<String?> = lazy(ExtraStringProvider(this, "link"))

    val link: String?
        get() = linkLazy.value

    companion object {
        /**
         * Stores link under the same "link" key that ExtraStringProvider reads.
         */
        fun start(link: String, context: Context) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("link", link)
            context.startActivity(intent)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
        setupWebView()
    }

    override fun initEvent() {
        title_bar.setOnBackClickListener(object : TitleBarClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    private fun setupWebView() {
        // apply returns the configured webView, so loadUrl runs only after the settings and chrome
        // client are in place; a null link is passed through unchanged.
        webView.apply {
            settings.apply {
                javaScriptEnabled = true
                // Both calls are gated by platform level, and remote debugging of web contents is
                // switched off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 2: compatibility mode for mixed content
                    mixedContentMode = 2
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(false)
                }
            }
            setBackgroundColor(0x0000000)
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {

                    super.onProgressChanged(view, newProgress)
                    when {
                        // At 100 the bar is hidden with GONE; below 100 an INVISIBLE bar is shown
                        // again and its progress is updated.
                        newProgress == 100 -> progress_bar.visibility = View.GONE//加载完网页进度条消失
                        else -> progress_bar.apply {
                            if (View.INVISIBLE == visibility) {
                                visibility = View.VISIBLE
                            }
                            progress = newProgress
                        }
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A null or empty title sets an empty string, so the previous page's title is
                    // cleared.
                    title_bar.setTitleText(if (title.isNullOrEmpty()) "" else title)
                }

            }

        }.loadUrl(link)
    }

    // Reads a string extra from the activity's launch intent
    private class ExtraStringProvider(
        private val activity: Activity,
        private val key: String
    ) : () -> String? {

        /**
         * Reads from whatever intent the activity holds when link is first accessed.
         */
        override fun invoke(): String? {
            return activity.intent.getStringExtra(key)
        }

    }
}
