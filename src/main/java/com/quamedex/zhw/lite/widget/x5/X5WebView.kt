package com.quamedex.zhw.lite.widget.x5

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * WebView that reports the page's vertical scroll to a WebViewScrollChangeListener.
 */
class X5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun setWebViewScrollChangeListener(listener: WebViewScrollChangeListener?) {
        // Each call replaces the previous handler; with null the handler reports nothing.
        view.setOnScrollChangeListener { _, _, scrollY, _, _ -> listener?.onScrollChanged(scrollY) }
    }
}
