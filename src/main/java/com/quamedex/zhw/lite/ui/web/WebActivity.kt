/*
 * Hosts one web page in a Tencent X5 WebView, or in the system WebView when X5 can't load, and
 * lets the page steer the bars around it. initView fixes the order. The WebView and its clients
 * are set up first. parseIntent then takes the link from an extra or a zhwpro deep link, along
 * with styling flags from its query. setupViews applies those flags to the status and title bars,
 * and buildFinalUrl adds the token and app id before loading. The page calls back through the
 * bridge named android, which checks the ownPage flag that onPageStarted resets for each load.
 */
package com.quamedex.zhw.lite.ui.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityWebBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.orDefault
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.ui.main.MainActivity
import com.quamedex.zhw.lite.ui.main.MainTab
import com.quamedex.zhw.lite.util.AdNavigator
import com.quamedex.zhw.lite.util.DeviceUtils
import com.quamedex.zhw.lite.widget.statusbar.StatusBarHelper
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.quamedex.zhw.lite.widget.x5.WebViewScrollChangeListener
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlin.properties.Delegates

class WebActivity :
    BaseAppCompatActivity<ActivityWebBinding>(ActivityWebBinding::inflate) {

    /**
     * Returning false turns off the base class's swipe-to-go-back for this screen.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    companion object {
        /**
         * 打开网页
         */
        @JvmOverloads
        fun launch(context: Context, link: String, title: String = "") {
            // An empty title reaches parseIntent as an empty extra, and that switches dynamicTitle
            // on, so the page's own title fills the bar.
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("link", link)
                putExtra("title", title)
            })
        }

        /** The app's own sites: the safe-browsing allowlist, the only pages a deep link opens and the bridge serves. */
        private val ownHosts = listOf("rentals.example", "minigames.example", "vendor.example")

        private fun isOwnPage(url: String?): Boolean = Uri.parse(url.orEmpty()).let { uri ->
            uri.scheme == "https" && ownHosts.any { uri.host == it || uri.host.orEmpty().endsWith(".$it") }
        }
    }


    /**
     * Set by shouldOverrideUrlLoading from the WebView just before that method reads it back
     * through the accessor.
     */
    private var webviewHitResult: WebView.HitTestResult? = null

    /**
     * Left empty, so the status bar here is styled only by setupViews and updateStatusBarStyle.
     */
    override fun overrideStatusBar(isBlack: Boolean, isStatus: Boolean, statusBarColor: Int) {
    }

    fun getWebviewHitResult(): WebView.HitTestResult? {
        return webviewHitResult
    }

    fun setWebviewHitResult(webviewHitResult: WebView.HitTestResult?) {
        this.webviewHitResult = webviewHitResult
    }


    private var link: String = ""
    private var title: String = ""
    private var hasTitleBar: Boolean = true
    private var dynamicTitle: Boolean = false
    /**
     * Chosen from the statusStyleValue query parameter: 1 gives a solid status bar, 2 a
     * transparent one that fills in on scroll, anything else a solid one with the page pushed
     * below the bars.
     */
    private var statusStyleValue: Int = 0
    private var showStatus: Boolean = true
    private var showTitle: Boolean = true
    private var isBlack: Boolean = false
    private var titleBgColor: Int = Color.WHITE
    private var blackBackIcon: Boolean = true
    private var blackBackIconEnd: Boolean = true
    /**
     * Scroll distance in pixels at which the style-2 bar becomes fully solid. setupViews sets it,
     * and the page may replace it through updateScrollableHeight; zero or less turns the fade off.
     */
    private var scrollableHeight: Int = 0


    private val viewModel by viewModels<WebPageVM>()

    private val argbEvaluator = ArgbEvaluatorCompat()

    /**
     * Reading this before setupViews assigns it throws IllegalStateException.
     */
    private var titleBarHeight: Int by Delegates.notNull<Int>()
    /**
     * Runs the delayed chrome-client setup; onBackPressed clears its queue when finishing.
     */
    private val handler = Handler()
    /**
     * Set by buildFinalUrl, and read by initView and the login observer only after that call.
     */
    private lateinit var finalUrl: String
    /** Whether the page now loading is one of the app's own; the bridge's device id, logout and navigation answer only then. */
    @Volatile private var ownPage = false

    /**
     * Fills every display field from the link's query string. The title extra, when present,
     * overrides the query title.
     */
    private fun parseIntent() {
        val urlIntent =
            if (("${intent.data}").startsWith("zhwpro://myhost/open/webView")) {
                // A logged-out deep link relaunches the app's launcher activity as a new
                // single-top task and closes this screen without loading anything.
                if (!isLoggedIn()) {
                    try {
                        packageManager?.let {
                            val packageName = packageName
                            it.getLaunchIntentForPackage(packageName)?.apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }
                        }?.let { startActivity(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    finish()
                    return
                }
                val deepLinked = "${intent.data}".substring(
                    "${intent.data}"
                        .indexOf("url=") + "url=".length
                )
                // Deep links may only open the app's own hosts; anything else closes the screen.
                if (!isOwnPage(deepLinked)) {
                    finish()
                    return
                }
                deepLinked
            } else {
                "${intent?.getStringExtra("link")}"
            }
        link = urlIntent
        val uri = Uri.parse(urlIntent)

        title = uri.getQueryParameter("title") ?: ""
        hasTitleBar = uri.getBooleanQueryParameter("hasTitleBar", true)
        dynamicTitle = uri.getBooleanQueryParameter("dynamicTitle", false)
        // toIntOrNull already maps non-numeric text to null, so "abc" becomes 0 here without
        // reaching the catch.
        statusStyleValue = if (!TextUtils.isEmpty(uri.getQueryParameter("statusStyleValue"))) {
            try {
                uri.getQueryParameter("statusStyleValue")?.toIntOrNull() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
        } else {
            0
        }
        showStatus = uri.getBooleanQueryParameter("showStatus", true)
        showTitle = uri.getBooleanQueryParameter("showTitle", true)
        // Unlike the other flags, isBlack defaults to true when the parameter is absent.
        isBlack = uri.getBooleanQueryParameter("isBlack", true)
        // A value without a leading hash gets one, so ff0000 parses as #ff0000. An unparseable
        // value makes parseColor throw, and the color falls back to the default white resource.
        titleBgColor = try {
            val color = uri.getQueryParameter("titleBgColor").orEmpty()
            if (color.isEmpty()) {
                ResourceUtils.getColor(this, R.color.color_df_white)
            } else {
                if (color[0] == '#') {
                    Color.parseColor(color)
                } else {
                    Color.parseColor("#$color")
                }
            }
        } catch (e: Exception) {
            ResourceUtils.getColor(this, R.color.color_df_white)
        }
        blackBackIcon = uri.getBooleanQueryParameter("blackKS", true)
        blackBackIconEnd = uri.getBooleanQueryParameter("blackKE", true)
        // An empty title extra forces dynamicTitle on, whatever the query said.
        if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
            dynamicTitle = true
        } else {
            title = intent.getStringExtra("title").orDefault()
        }

    }

    /**
     * Passes the builder through the view model's appendQueryParameter, with token first and only
     * when the stored user token is non-empty, then app_id every time. The login observer calls
     * this again so a fresh token reaches the reload.
     */
    private fun buildFinalUrl() {
        finalUrl = Uri.parse(link).buildUpon().run {
            if (getUserToken().isNotEmpty()) {
                viewModel.appendQueryParameter(this, "token", getUserToken())
            } else {
                this
            }
        }.run {
            viewModel.appendQueryParameter(this, "app_id", "YOUR_APP_ID")
        }.run {
            build()
        }.toString()
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var fileChooserLauncher: ActivityResultLauncher<String>

    /**
     * Chooses the engine and registers the result launcher. It also sets scroll, video, settings,
     * both clients and the bridge. None of this reads the parseIntent fields, so it can run before
     * parseIntent.
     */
    private fun initWebView() {
        val canLoadX5 = QbSdk.canLoadX5(this)
        if (canLoadX5) {
            Logger.d("使用TBS-X5内核")
        } else {
            Logger.d("使用webkit内核")
            WebkitHelper.setup(this)
            // setSafeBrowsingWhitelist exists only on API 27 and later and applies only to the
            // system WebView, so it is skipped when X5 is in use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                android.webkit.WebView.setSafeBrowsingWhitelist(ownHosts) {
                    Logger.d("注册webkit白名单：$it")
                }
            }
        }
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it is done in this setup path.
        fileChooserLauncher = registerForActivityResult(FileChooserResultContract()) { uriArray ->
            filePathCallback?.let {
                // An empty pick is reported as null, and the stored callback is then cleared so a
                // later chooser can't answer a finished request.
                if (uriArray.isEmpty()) it.onReceiveValue(null) else it.onReceiveValue(uriArray)
            }
            filePathCallback = null
        }
        val extension = binding.webview.x5WebViewExtension
        // The extension is non-null only on the X5 engine. The bundle asks it to play video in
        // standard fullscreen with the small-window mode off.
        if (extension != null) {
            val bundle = Bundle()
            bundle.putBoolean("standardFullScreen", true)
            //设置是否开启小窗
            bundle.putBoolean("supportLiteWnd", false)
            bundle.putInt("DefaultVideoScreen", 1)
            extension.invokeMiscMethod("setVideoParams", bundle)
        }
        binding.webview.setWebViewScrollChangeListener(object : WebViewScrollChangeListener {
            override fun onScrollChanged(scrollY: Int) {
                // Every scroll change feeds the style-2 title-bar fade.
                updateTitleBarAlpha(scrollY * 1.0f)
            }
        })
        //设置WebView属性，能够执行Javascript脚本
        binding.webview.settings.run {
            javaScriptEnabled = true                    //支持js
            cacheMode = WebSettings.LOAD_NO_CACHE

            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            mixedContentMode = 0
            javaScriptCanOpenWindowsAutomatically = true // 允许js自动打开窗口
            allowFileAccess = true                      // 允许访问文件
        }

        //设置webview背景色为透明
        binding.webview.setBackgroundColor(0)

        // On the system WebView the chrome client is attached 200 ms later through handler. With
        // X5 it is attached at once.
        if (!canLoadX5) {
            handler.postDelayed({
                setupWebChromeClient()
            }, 200)
        } else {
            setupWebChromeClient()
        }

        binding.webview.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(p0: WebView?, p1: String?) {
                // These postValue calls drive the base class's loading indicator, with true on
                // start and false on finish or error.
                loadingLiveData.postValue(false)
                super.onPageFinished(p0, p1)
            }

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                // ownPage is reset from each URL that starts loading, so bridge calls made while a
                // foreign page is loading get the restricted answers.
                ownPage = isOwnPage(p1)
                loadingLiveData.postValue(true)
                super.onPageStarted(p0, p1, p2)
            }

            override fun onReceivedError(
                p0: WebView?,
                p1: WebResourceRequest?,
                p2: WebResourceError?
            ) {
                loadingLiveData.postValue(false)
                super.onReceivedError(p0, p1, p2)
            }

            //拦截第三方应用的scheme
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                setWebviewHitResult(view.hitTestResult)
                val intent: Intent
                // Wallet, payment, mail and phone links never load in the WebView. Returning true
                // blocks them even when no app takes them.
                if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://") //支付宝
                    || url.startsWith("mailto:") //邮箱
                    || url.startsWith("tel:")//电话
                ) {
                    if (packageManager.resolveActivity(getIntent(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        try {
                            intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    return true
                }

                // The field was just set from view.hitTestResult, so this tests whether the
                // WebView reports a hit result. When it doesn't, the URL is loaded in this same
                // view and marked handled; otherwise the default handling applies.
                return if (url.isNotEmpty() && getWebviewHitResult() == null) {
                    view.loadUrl(url)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        })

        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android.
        // They are called off the main thread, hence runOnUiThread for view changes and @Volatile
        // on ownPage.
        binding.webview.addJavascriptInterface(this, "android")
    }

    private fun setupWebChromeClient() {
        binding.webview.setWebChromeClient(object : WebChromeClient() {

            override fun onShowFileChooser(
                p0: WebView?,
                valueCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Kept until the launcher's result arrives; the launcher then answers it once and
                // clears it.
                filePathCallback = valueCallback
                var type: String? = null
                if (fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                    type = fileChooserParams.acceptTypes.joinToString(",")
                }
                if (type == null || type.isEmpty() || type.isBlank()) {
                    fileChooserLauncher.launch("*/*")
                } else {
                    fileChooserLauncher.launch(type)
                }
                // Returning true tells the WebView the app is handling the request and will answer
                // through valueCallback.
                return true
            }

            override fun onHideCustomView() {
                hideCustomView()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            override fun onShowCustomView(
                view: View,
                customViewCallback: IX5WebChromeClient.CustomViewCallback
            ) {
                showCustomView(view, customViewCallback)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (showTitle && !title.isNullOrEmpty()) {
                    // The page's title is shown only when titles are on and dynamicTitle was set
                    // by the query or by an empty title extra.
                    if (dynamicTitle) binding.titleBar.setTitle(title)
                }
            }
        })
    }

    /**
     * Non-null while fullscreen video is showing. onBackPressed and hideCustomView both test it
     * first.
     */
    private var customView: View? = null
    private var customViewContainer: FrameLayout? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    private fun showCustomView(
        view: View,
        callback: IX5WebChromeClient.CustomViewCallback
    ) {
        // Only one fullscreen view at a time: a second request is answered as already hidden and
        // ignored.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding.webview.visibility = View.INVISIBLE
        // The video view is wrapped in a FullscreenContainer on the window's decor view, so it
        // covers the title bar and status area while the WebView is hidden.
        val decorView = window.decorView as FrameLayout
        customViewContainer = FullscreenContainer(this)
        customViewContainer?.addView(view)
        decorView.addView(customViewContainer)
        customView = view
        customViewCallback = callback
        customViewContainer?.visibility = View.VISIBLE
    }

    /**
     * Reverses showCustomView. It returns to portrait, detaches the video view, shows the WebView
     * again and tells the player through the stored callback that fullscreen has ended.
     */
    private fun hideCustomView() {
        if (customView == null) return
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        customViewContainer?.apply {
            removeView(customView)
            visibility = View.GONE
        }
        customView?.visibility = View.GONE
        customView = null
        customViewCallback?.onCustomViewHidden()
        binding.webview.visibility = View.VISIBLE
    }

    @JavascriptInterface
    fun getPhoneDeviceId(): String {
        // Foreign pages get an empty string instead of the device id.
        if (!ownPage) return ""
        return DeviceUtils.getDeviceId(this)
    }

    @JavascriptInterface
    fun getAppChannel(): String {
        return AppUtils.getKeyValueStore().getString("app_channel")
    }

    @JavascriptInterface
    fun isNotificationEnabled(): Boolean {
        return DeviceUtils.isNotificationEnabled(this)
    }

    @JavascriptInterface
    fun updateStatusBarStyle(isBlack: Boolean = true, dark: Boolean = false) {
        runOnUiThread {
            if (!isBlack && !hasTitleBar) {
                binding.titleBar.setVisibility(View.GONE)
                StatusBarHelper.setTransparent(this, true)
            } else {
                binding.titleBar.setVisibility(View.VISIBLE)
                updateWebViewTopMargin()
            }
            if (dark) {
                StatusBarHelper.setBlackText(this)
            } else {
                StatusBarHelper.setWhiteText(this)
            }
        }
    }

    @JavascriptInterface
    fun updateScrollableHeight(height: Int) {
        // Replaces the divisor used by updateTitleBarAlpha; zero or a negative value stops the
        // fade.
        scrollableHeight = height
    }

    @JavascriptInterface
    fun shortToast(tip: String?) {
        AppUtils.showToast(tip)
    }

    @JavascriptInterface
    fun toMine() {
        if (!ownPage) return
        startActivity(MainActivity.createIntent(this, MainTab.UserCenter))
    }

    @JavascriptInterface
    fun updateTitle(titleName: String) {
        // The title is stored even when showTitle is off, but it reaches the bar only when titles
        // are on.
        this.title = titleName
        if (showTitle) {
            runOnUiThread {
                this.binding.titleBar.setTitle(this.title)
            }
        }
    }

    @JavascriptInterface
    fun invokeAppProNative(url: String) {
        if (!ownPage) return
        // Hands the URL to AdNavigator with the source label "web", and only for the app's own
        // pages.
        AdNavigator.navigate(this, url, "web")
    }

    @JavascriptInterface
    fun gotoLogin() {
        // Own pages can ask for login. The base class's goLogin runs only when the user is logged
        // out; otherwise a toast says so.
        if (!ownPage) return
        if (!isLoggedIn()) {
            goLogin("web")
        } else {
            AppUtils.showToast("用户已登录")
        }
    }

    /**
     * Turns the parsed flags into bar state. It must run after parseIntent and before anything
     * reads titleBarHeight.
     */
    private fun setupViews() {

        // If the title bar reports no style, 56 dp is used. scrollableHeight starts as title bar
        // plus status bar: for example, 168 px plus 72 px gives 240 px.
        titleBarHeight = binding.titleBar.getCurrentStyle()?.getHeight() ?: ResourceUtils.dp2px(this, 56f)
        scrollableHeight = titleBarHeight + ResourceUtils.getStatusBarHeight()
        StatusBarHelper.setTransparent(this, true)
        if (!showStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //全屏
        }
        // The status-bar view is padded by the real status bar height, so its background fills
        // exactly the area under the system icons.
        binding.statusBar.setPadding(0, ResourceUtils.getStatusBarHeight(), 0, 0)
        when (statusStyleValue) {
            1 -> { //1 有状态高度的标题栏背景色
                binding.statusBar.setBackgroundColor(titleBgColor)
            }
            2 -> { //2 透明背景在渐变标题栏背景色
                binding.statusBar.setBackgroundColor(Color.TRANSPARENT)
            }
            else -> {
                binding.statusBar.setBackgroundColor(titleBgColor)
                // Only the default style pushes the web content below the bars; styles 1 and 2
                // keep the layout's own margin.
                updateWebViewTopMargin()
            }
        }
        if (isBlack) {
            StatusBarHelper.setBlackText(this)
        } else {
            StatusBarHelper.setWhiteText(this)
        }
        //判断标题栏
        if (hasTitleBar) {
            // The title bar stays transparent, and the statusBar view behind it supplies the
            // color.
            binding.titleBar.setBackgroundColor(Color.TRANSPARENT)
            binding.titleBar.setVisibility(View.VISIBLE)
            if (showTitle) {
                binding.titleBar.setTitle(title)
            } else {
                binding.titleBar.setTitle("")
            }

            // Any click the title bar reports goes to onBackPressed, so it follows the same
            // fullscreen, history and finish order.
            binding.titleBar.setOnTitleBarClickListener(object : TitleBarClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })
            if (blackBackIcon) {
                binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_black)
                binding.titleBar.setTitleColor(
                    ResourceUtils.getColor(
                        this,
                        R.color.color_df_text
                    )
                )
            } else {
                binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_white)
                binding.titleBar.setTitleColor(
                    ResourceUtils.getColor(
                        this,
                        R.color.color_df_white
                    )
                )
            }
        } else {
            binding.titleBar.setVisibility(View.GONE)
        }

    }

    /**
     * The top margin is title bar plus status bar with a title bar, the status bar alone when the
     * status bar is shown, and 0 in fullscreen. The params are reassigned so the new margin
     * triggers a layout.
     */
    private fun updateWebViewTopMargin() {
        binding.webview.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                if (hasTitleBar) {
                    topMargin = titleBarHeight + ResourceUtils.getStatusBarHeight()
                } else {
                    if (showStatus) {
                        topMargin = ResourceUtils.getStatusBarHeight()
                    } else {
                        topMargin = 0
                    }
                }

            }.also {
                layoutParams = it
            }
        }
    }

    /**
     * Acts only for style 2 with a title bar. progress is scrollY divided by scrollableHeight.
     * With 240 px, a scroll of 240 or more gives at least 1, which shows the solid color and the
     * end icons. A scroll of 0 gives exactly 0, where the evaluator returns Color.TRANSPARENT, and
     * restores the start icons. A scroll of 120 gives 0.5, and the bars keep their last state.
     */
    private fun updateTitleBarAlpha(scrollY: Float) {
        if (scrollableHeight <= 0) return

        if (hasTitleBar && statusStyleValue == 2) {
            val progress = scrollY / scrollableHeight
            if (progress >= 1f) {
                binding.statusBar.setBackgroundColor(titleBgColor)
                if (blackBackIconEnd) {
                    binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_black)
                    binding.titleBar.setTitleColor(
                        ResourceUtils.getColor(
                            this,
                            R.color.color_df_text
                        )
                    )
                } else {
                    binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_white)
                    binding.titleBar.setTitleColor(
                        ResourceUtils.getColor(
                            this,
                            R.color.color_df_white
                        )
                    )
                }
            }
            else if (progress == 0f) {
                val color =
                    argbEvaluator.evaluate(progress, Color.TRANSPARENT, titleBgColor).toInt()
                binding.statusBar.setBackgroundColor(color)
                if (blackBackIcon) {
                    binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_black)
                    binding.titleBar.setTitleColor(
                        ResourceUtils.getColor(
                            this,
                            R.color.color_df_text
                        )
                    )
                } else {
                    binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_white)
                    binding.titleBar.setTitleColor(
                        ResourceUtils.getColor(
                            this,
                            R.color.color_df_white
                        )
                    )
                }
            }
        }
    }

    override fun initEvent() {
        // After a login the URL is rebuilt with the new token and reloaded. A second later the
        // back history is cleared, so the back key doesn't return to the logged-out page.
        LiveEventBus.get("login_state", Boolean::class.java)
            .observe(this) { loginState ->
                if (loginState) {
                    // 重新构建包含token的URL
                    buildFinalUrl()
                    // 重新加载页面
                    binding.webview.run {
                        loadUrl(finalUrl)
                        postDelayed({
                            // 清除历史记录
                            clearHistory()
                        }, 1000)
                    }
                }
            }

        // Posting true on this channel closes every open WebActivity that is observing it.
        LiveEventBus.get("un_login_close", Boolean::class.java)
            .observe(this) { state ->
                if (state) {
                    finish()
                }
            }
    }

    /**
     * The order matters. setupViews needs the parsed flags, and buildFinalUrl needs link. ownPage
     * is set before loading, so bridge calls see the right value even before onPageStarted runs.
     */
    override fun initView() {
        initWebView()
        parseIntent()
        setupViews()
        buildFinalUrl()
        ownPage = isOwnPage(finalUrl)
        binding.webview.run {
            loadUrl(finalUrl)
        }
    }

    @JavascriptInterface
    fun logoutNative() {
        // Own pages can log out. The stored user is cleared, false is broadcast on login_state,
        // and the home tab opens. This activity's observer reacts only to true, so it doesn't
        // reload.
        if (!ownPage) return
        AppUtils.getUserManager().clear()
        LiveEventBus.get<Boolean>("login_state").post(false)
        startActivity(MainActivity.createIntent(this, MainTab.Home))
    }

    /**
     * Back first leaves fullscreen video, then walks the web history, and only then clears pending
     * handler work and finishes.
     */
    override fun onBackPressed() {
        if (customView != null) {
            hideCustomView()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }

        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            handler.removeCallbacksAndMessages(null)
            finish()
        }
    }
}
