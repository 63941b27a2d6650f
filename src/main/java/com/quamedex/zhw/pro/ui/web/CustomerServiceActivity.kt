/*
 * Hosts a customer-service web page in CustomerWebView, loading the URL returned by the view
 * model's IM token request. initEvent sets up several pieces: the back button, a chrome client
 * that drives the progress bar and sends page file-upload requests to the system content picker, a
 * JavaScript bridge named "android" that exposes gotoback, and a touch listener that opens tapped
 * links of hit-test type 7 in an outside app. The two upload callbacks are fields shared by the
 * chrome client and onActivityResult. A chooser hook stores one, launchFileChooser starts request
 * code 0, and onActivityResult or resetCallBack hands back the picked Uri or null and clears it.
 * The back key walks the page history before finishing.
 */
package com.quamedex.zhw.pro.ui.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_customer_service.*

class CustomerServiceActivity : BaseAppCompatActivity() {
    // ViewModelLoader runs only when vm is first read, so ViewModelProviders.of is called on a
    // fully constructed activity rather than during field initialisation.
    private val vmLazy: Lazy<CustomerServiceVM> = lazy(ViewModelLoader(this))
    private val vm: CustomerServiceVM
        get() = vmLazy.value

    override fun getContentViewId(): Int {
        return R.layout.activity_customer_service
    }

    // Set by openFileChooser, while fileUploadCallback is set by onShowFileChooser; each is
    // answered once in onActivityResult or resetCallBack and then nulled, so the next chooser
    // starts from an empty field.
    private var fileUploadMessage: ValueCallback<Uri>? = null
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null

    override fun initEvent() {
        titleBar.setOnBackClickListener(
            object : TitleBarClickListener {
                override fun onClick(v: View) {
                    finish()
                }

            }
        )

        web_view.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, progress: Int) {
                super.onProgressChanged(view, progress)
                if (progress == 100) {
                    progress_bar.visibility = View.GONE//加载完网页进度条消失
                } else {
                    progress_bar.apply {
                        if (4 == visibility) {
                            visibility = View.VISIBLE
                        }
                        setProgress(progress)
                    }//更新进度
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // The callback is stored before the picker launches so onActivityResult can find
                // it; returning true tells the WebView that this client will answer the callback
                // itself.
                fileUploadCallback = filePathCallback
                launchFileChooser()
                return true
            }

            // Single-Uri chooser hook; its callback goes into fileUploadMessage and later receives
            // one Uri instead of an array.
            override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                fileUploadMessage = valueCallback
                launchFileChooser()
            }
        }

        web_view.settings.javaScriptEnabled = true
        // Exposes this activity's @JavascriptInterface methods, here only gotoback, to page
        // scripts as window.android.
        web_view.addJavascriptInterface(this, "android")

        // Returning false leaves every touch to the WebView, so scrolling and clicks still work;
        // the hit test is read only on ACTION_UP.
        web_view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val hitTestResult = findViewById<CustomerWebView>(R.id.web_view).hitTestResult
                // 7: link with a source URL
                if (7 == hitTestResult.type) {
                    val picPath = hitTestResult.extra
                    openUrl(picPath)
                }
            }
            false
        }

        // The token comes from userStorage under "user_token" with "" as default, and "3" is
        // passed as the system argument of the token request.
        val token = userStorage.get("user_token", "") as String
        vm.requestImToken(token, "3").observe(this, Observer{
            // The page loaded is the kf field of the response data; if data is null, loadUrl
            // receives null.
            web_view.loadUrl(it.data?.kf)
        })
    }


    // Accepts any openable file type through a system chooser; request code 0 is what
    // onActivityResult matches to route the pick to the stored callback.
    private fun launchFileChooser() {
        val chooser = Intent(Intent.ACTION_GET_CONTENT)
        chooser.addCategory(Intent.CATEGORY_OPENABLE)
        chooser.type = "*/*"
        startActivityForResult(Intent.createChooser(chooser, "FileChooser"), 0)
    }

    // Used by onKeyDown: true means the WebView took one step back in its history and the key is
    // consumed.
    fun goWebBack(): Boolean {
        if (findViewById<CustomerWebView>(R.id.web_view).canGoBack()) {
            findViewById<CustomerWebView>(R.id.web_view).goBack()
            return true
        }

        return false
    }

    @JavascriptInterface
    fun gotoback() {
        finish()
    }

    // Passes the URL to any app that handles ACTION_VIEW; if none exists the exception is
    // swallowed and the tap does nothing.
    private fun openUrl(picPath: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val content_url = Uri.parse(picPath)
        intent.data = content_url
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // 没有可处理该链接的应用
        }
    }

    // Example: a pick under code 0 with RESULT_OK and data Uri U gives fileUploadMessage U and
    // fileUploadCallback [U], and a null intent gives null to both. Any other OK request code, or
    // RESULT_CANCELED, cancels both through resetCallBack.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    if (fileUploadMessage != null) {
                        var result: Uri? = null
                        if (intent != null && resultCode == Activity.RESULT_OK) {
                            result = intent.data
                        }
                        if (fileUploadMessage != null) {
                            fileUploadMessage!!.onReceiveValue(result)
                        }
                        fileUploadMessage = null
                    }

                    if (fileUploadCallback != null) {
                        var result: Uri? = null
                        if (intent != null && resultCode == Activity.RESULT_OK) {
                            result = intent.data
                        }
                        if (fileUploadCallback != null) {
                            fileUploadCallback!!.onReceiveValue(if (result != null) arrayOf(result) else null)
                        }
                        fileUploadCallback = null
                    }
                }

                else -> resetCallBack()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            resetCallBack()
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    // If the page has history, the key goes back and is consumed; otherwise the activity finishes
    // and the event still reaches super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (goWebBack()) {// 是否还有上一个页面
                return true // 已处理
            } else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // Sends null to whichever callback is pending, which ends the page's pending pick with no
    // file, then clears it.
    fun resetCallBack() {
        if (fileUploadMessage != null) {
            fileUploadMessage!!.onReceiveValue(null)
            fileUploadMessage = null
        }
        if (fileUploadCallback != null) {
            fileUploadCallback!!.onReceiveValue(null)
            fileUploadCallback = null
        }
    }

    // Function object handed to lazy(); scoping to the activity makes ViewModelProviders return
    // the same view model across configuration changes.
    private class ViewModelLoader(private val activity: FragmentActivity) : () -> CustomerServiceVM {

        override fun invoke(): CustomerServiceVM {
            return ViewModelProviders.of(activity).get(CustomerServiceVM::class.java)
        }

    }

}
