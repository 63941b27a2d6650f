/*
 * Sets up a WebView with JavaScript on, then asks the server for the IM token data and loads its
 * kf address, or shows the server's message in place of the page. Back steps through the web
 * history before leaving, and the page can close the screen itself through gotoback.
 */
package com.quamedex.zhw.lite.ui.web

import android.annotation.SuppressLint
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityCustomerServiceBinding
import com.quamedex.zhw.lite.net.Api

/**
 * Online customer service: a web page whose address the server gives with the user's IM token.
 * The page may close this screen through the "android" bridge (gotoback).
 */
class CustomerServiceActivity :
    BaseAppCompatActivity<ActivityCustomerServiceBinding>(ActivityCustomerServiceBinding::inflate) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                binding.progressBar.progress = progress
                // The bar hides at 100 and shows again when the next load reports progress.
                binding.progressBar.visibility = if (progress == 100) View.GONE else View.VISIBLE
            }
        }
        // Exposes this activity's @JavascriptInterface methods to the page under the name android.
        binding.webView.addJavascriptInterface(this, "android")
    }

    override fun initEvent() {
        Api.getService().requestImToken(getUserToken(), "3").observe(this) {
            val page = it.data?.kf
            // A missing or empty kf counts as a failure even when the request succeeded.
            if (it.isSuccess() && !page.isNullOrEmpty()) binding.webView.loadUrl(page)
            else binding.tvError.apply { visibility = View.VISIBLE; text = it.message }
        }
    }

    @JavascriptInterface
    fun gotoback() {
        // Bridge calls come in off the main thread, so finish is posted to the UI thread.
        runOnUiThread { finish() }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        binding.webView.destroy()
        super.onDestroy()
    }
}
