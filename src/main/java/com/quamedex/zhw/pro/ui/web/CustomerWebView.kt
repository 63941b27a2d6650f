/*
 * WebView subclass for the customer-service layout. When inflated from XML, it installs a client
 * that keeps link navigation inside the view and applies a fixed settings profile with JavaScript,
 * DOM storage, zoom and uncached loads. It also tracks a pull-past-top flag: overScrollBy sets
 * isOverScrolled when the content is at or above the top and the scroll delta is negative, and
 * each touch down or up resets it.
 */
package com.quamedex.zhw.pro.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class CustomerWebView : WebView {

    /** 被覆写的WebViewClient  */
    private val urlClient: UrlLoadingClient = UrlLoadingClient()

    /**
     * Only sets a background colour; this constructor installs no client and applies no settings.
     */
    constructor(context: Context) : super(context) {
        setBackgroundColor(0x14e75)
    }

    /**
     * Layout XML inflation uses this constructor, and it is the only one that installs urlClient
     * and runs configureSettings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        webViewClient = urlClient
        configureSettings()
        view.isClickable = true
    }

    /**
     * Delegates straight to super, so a view built with a style attribute keeps the SDK's default
     * client and settings.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onOverScrolled(
            scrollX: Int, scrollY: Int, clampedX: Boolean,
            clampedY: Boolean
    ) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(newX: Int, newY: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(newX, newY, oldX, oldY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> isOverScrolled = false
            MotionEvent.ACTION_UP -> isOverScrolled = false
        }
        return super.onTouchEvent(event)
    }

    override fun overScrollBy(
            deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int,
            scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean
    ): Boolean {
        // Example: at scrollY 0 a delta of -12 sets the flag, while a delta of +12, or scrollY 40,
        // leaves it unchanged.
        if (scrollY <= 0 && !isOverScrolled && deltaY < 0) {
            isOverScrolled = true
        }

        return super.overScrollBy(
                deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent
        )
    }

    private var isOverScrolled: Boolean = false

    /**
     * File access is off, while JavaScript, automatic window opening, multiple windows,
     * geolocation, DOM storage and an AppCache capped only at Long.MAX_VALUE are on.
     */
    private fun configureSettings() {
        val webSetting = settings
        webSetting.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            setSupportMultipleWindows(true)
            setAppCacheEnabled(true)
            domStorageEnabled = true
            setGeolocationEnabled(true)
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            pluginState = WebSettings.PluginState.ON_DEMAND
            // 2: do not use the cache
            cacheMode = 2
            // 2: compatibility mode for mixed content
            mixedContentMode = 2
        }
    }

    // 覆写WebViewClient
    class UrlLoadingClient : WebViewClient() {
        /**
         * Loading the URL here and returning true keeps every link inside this view rather than
         * handing it to another app; a null url is passed on as is.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            view.loadUrl(url)
            return true
        }
    }
}
