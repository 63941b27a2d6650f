package com.quamedex.zhw.lite.widget.x5

/**
 * The page in an X5WebView scrolled; scrollY is its vertical scroll in px.
 */
interface WebViewScrollChangeListener {
    /**
     * Gives the new position on every change, not a delta.
     */
    fun onScrollChanged(scrollY: Int)
}
