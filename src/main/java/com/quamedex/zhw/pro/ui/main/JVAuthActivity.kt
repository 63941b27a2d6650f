/*
 * Shows a one-tap phone-number login page when a stored switch is on, and otherwise hands off to
 * LoginActivity. A token from the verification listener, or a QQ or WeChat result from
 * ThirdLoginManager, is turned into a parameter map and passed to doLogin. doLogin calls LoginVM
 * on the IO dispatcher. On success it either sends the user to BindPhoneActivity (request 2000,
 * resumed in onActivityResult) or goes straight to requestPersonInfoAndLoginHandle, which caches
 * the user and opens MainActivity. The flags loginSucceeded and qqLoginRequested are shared by the
 * callbacks and decide whether closing the auth page also finishes this activity; every coroutine
 * runs in mainScope, which is cancelled in onDestroy.
 */
package com.quamedex.zhw.pro.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.constant.AnalyticsEvents
import com.quamedex.zhw.pro.constant.LoginWay
import com.quamedex.zhw.pro.thirdlogin.ThirdLoginManager
import com.quamedex.zhw.pro.utils.ChannelUtil
import com.quamedex.zhw.pro.utils.DeviceInfoHelper
import com.quamedex.zhw.pro.utils.PhoneUtils
import com.quamedex.zhw.pro.utils.ResourceUtils
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.ui.personinfo.BindPhoneActivity
import com.quamedex.zhw.pro.vo.ThirdLoginVO
import com.quamedex.zhw.pro.vo.UserVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tsy.sdk.social.SocialApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 本机号码一键登录界面
 */
class JVAuthActivity : BaseAppCompatActivity(), CoroutineScope {
    override fun getContentViewId(): Int = R.layout.activity_jv_auth

    /**
     * Delegating to mainScope makes every launch and async in this class a child of that scope, so
     * the single cancel() in onDestroy stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
    private val mainScope = MainScope()
    /**
     * Set true when the QQ button is tapped or QQ authorization succeeds, and false on WeChat
     * success; the page-event listener reads it so that closing the auth page for a QQ login does
     * not finish this activity.
     */
    private var qqLoginRequested = false//是否QQ授权登录
    /**
     * Guards the one-tap success path: the verify listener proceeds only while this is false, it
     * is set before doLogin starts, and it is reset to false on a quick-login status of 1002.
     */
    var loginSucceeded: Boolean = false

    /**
     * LoginVM is scoped to this activity and is created on first access.
     */
    val vm: LoginVM by lazy {
        ViewModelProvider(this).get(LoginVM::class.java)
    }

    /**
     * These three are assigned together in doLogin's success branch before
     * requestPersonInfoAndLoginHandle reads them; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var globalLoginWay: LoginWay
    lateinit var globalToken: String
    lateinit var userResponse: ApiResponse<UserVO>


    companion object {

    }

    /**
     * Reads the "user_one_click_switch" preference with a default of false, so a missing key sends
     * the user to the ordinary login screen.
     */
    override fun initEvent() {
        /**
         * 判断一键登录开关是否打开
         */
        val isOpen: Boolean = preferences().get("user_one_click_switch", false) as Boolean
        if (isOpen) {
            startQuickLogin()
        } else {
            // Finishing after the forward keeps Back from returning to this empty activity.
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }

    }

    /**
     * 一键登录
     */
    private fun startQuickLogin() {
        // Registers the callbacks before the page is shown, so QQ or WeChat results triggered from
        // the page's custom buttons reach this activity.
        registerThirdLoginCallbacks()
        // The jVerifyUIConfig getter builds a new config, with new views, on each access.
        JVerificationInterface.setCustomUIWithConfig(jVerifyUIConfig)
        // Results arrive in the VerifyListener and page events in the AuthPageEventListener; both
        // may run after the activity has begun finishing, which is why isActivityAlive is checked.
        JVerificationInterface.loginAuth(
            this,
            false,
            VerifyListener { code, content, operator ->
                if (isActivityAlive()) {
                    // Only code 6000 with no earlier success leads to a login; content is
                    // forwarded as p_token. A second 6000 after success fails this test and drops
                    // to the final else branch, which opens LoginActivity.
                    if (code == 6000 && !loginSucceeded) {
                        // An empty token returns early with loginSucceeded still false, so a later
                        // 6000 callback can still log in.
                        if (TextUtils.isEmpty(content)) {
                            return@VerifyListener
                        }
                        // Set before the request so that a repeated callback cannot start a second
                        // doLogin.
                        loginSucceeded = true
                        val params: HashMap<String, Any> = hashMapOf()
                        params["uniqueId"] = DeviceInfoHelper.uniqueId(this)
                        // This path sends device_type as the Int 5 and login_code as the String
                        // "0"; the third-party path sends "6" and the Int 0.
                        params["device_type"] = 5
                        params["imei"] = DeviceInfoHelper.imei(this)
                        params["login_code"] = "0"
                        params["jpush"] = 1
                        params["p_token"] = content
                        params["version"] = PhoneUtils.version(this)
                        // doLogin only launches a coroutine, so the auth page is dismissed before
                        // the server has answered.
                        doLogin(LoginWay.QUICKLOGIN, params)
                        JVerificationInterface.dismissLoginAuthActivity()
                    } else if (code == 6002) {
                        // 以下返回码不做处理
                    } else if (code == 6004) {
                    } else if (code == 6006) {
                    } else {
                        // 登录失败或其他操作，用户进入应用程序正常登录过程
                        JVerificationInterface.dismissLoginAuthActivity()
                        // Any code other than 6000, 6002, 6004 and 6006 ends here: the page
                        // closes, this activity finishes and the normal login screen opens.
                        finish()
                        val intent2 = Intent(this@JVAuthActivity, LoginActivity::class.java)
                        startActivity(intent2)
                    }
                } else {
                    // When the activity is no longer alive, the page is closed and nothing is
                    // sent.
                    JVerificationInterface.dismissLoginAuthActivity()
                    finish()
                }
            },
            AuthPageEventListener { event, data ->
                if (event == 1) {
                    // On page event 1 the page is dismissed, but the activity finishes only if
                    // neither a one-tap success nor a QQ request is pending, so a running doLogin
                    // or QQ flow still has this activity to report to.
                    JVerificationInterface.dismissLoginAuthActivity()
                    if (!loginSucceeded && !qqLoginRequested) {
                        finish()
                    }
                }
            }
        )
    }


    /**
     * 透明背景点击关闭
     */
    override fun bindTouchDismiss() {
        // A touch on the transparent area finishes the activity. Returning true consumes every
        // event, and the isFinishing check stops repeated finish calls as further move events
        // arrive.
        findViewById<View>(R.id.view_transparent_empty).setOnTouchListener { v, event ->
            if (!isFinishing) {
                finish()
            }
            true
        }

    }

    /**
     * 请求登录接口
     */
    private fun doLogin(loginWay: LoginWay, params: HashMap<String, Any>) {
        // Runs on IO, so the loading flag is set with postValue rather than setValue.
        launch(Dispatchers.IO) {
            loadingState().postValue(true)
            // The async is awaited at once, so the call runs in sequence; CODELOGIN and QUICKLOGIN
            // share vm.login.
            val responseDef = async {
                when (loginWay) {
                    LoginWay.CODELOGIN, LoginWay.QUICKLOGIN -> vm.login(params)
                    LoginWay.QQLOGIN -> vm.qqLogin(params)
                    LoginWay.WXLOGIN -> vm.wxLogin(params)
                }
            }
            val response = responseDef.await()
            // Statuses 1 and 400 both take the success branch. Anything else fails, including a
            // null response; for a null response the tip reads "登录失败原因：null".
            if (response?.status != 1 && response?.status != 400) {
                withContext(Dispatchers.Main) {
                    val message = response?.message
                    if (loginWay == LoginWay.QUICKLOGIN) {
                        // On quick-login status 1002 the flag is reset and the user is sent to the
                        // ordinary login screen.
                        if (response?.status == 1002) {
                            loginSucceeded = false
                            JVerificationInterface.dismissLoginAuthActivity()
                            finish()
                            val intent2 = Intent(this@JVAuthActivity, LoginActivity::class.java)
                            startActivity(intent2)
                        }
                    }
                    // Every failure shows the server message and then finishes the activity.
                    showTip("登录失败原因：" + message)
                    finish()
                }
                // The loading flag is cleared only after the main-thread failure handling has
                // completed.
                loadingState().postValue(false)
            } else {
                userResponse = response
                globalLoginWay = loginWay
                // Requires data.token to be non-null; a null value throws here before any
                // navigation.
                globalToken = response.data?.token!!
                // Only QQ and WeChat logins check must_bind_phone; quick login always proceeds to
                // the profile request.
                if (loginWay == LoginWay.QQLOGIN || loginWay == LoginWay.WXLOGIN) {
                    val userVO: UserVO? = response.data
                    if (userVO != null && userVO.must_bind_phone == 1) { //如果强制绑定手机号
                        loadingState().postValue(false)
                        val intent =
                            Intent(this@JVAuthActivity, BindPhoneActivity::class.java)
                        intent.putExtra("token", globalToken)
                        // Request code 2000 is matched in onActivityResult. return@launch skips
                        // the profile step until binding returns, with loading already cleared.
                        startActivityForResult(intent, 2000)
                        return@launch
                    }
                }
                // Passes false because doLogin manages the loading flag itself.
                requestPersonInfoAndLoginHandle(false)
                loadingState().postValue(false)
            }
        }
    }

    /**
     * 加载个人信息并且处理登录事件
     */
    private suspend fun requestPersonInfoAndLoginHandle(showLoading: Boolean) {
        // Both call sites pass false, so loading is toggled here only if a future caller asks for
        // it.
        if (showLoading) {
            loadingState().postValue(true)
        }
        // This async is the activity's CoroutineScope extension, so it starts in mainScope's
        // context (Main dispatcher) rather than inheriting the caller's IO dispatcher.
        val responseDef = async { vm.run { requestPersonInfo(globalToken) } }
        val response = responseDef.await()
        // On failure only a tip is shown, and only when a message exists; the activity stays open
        // and nothing is cached.
        if (response?.status != 1) {
            withContext(Dispatchers.Main) {
                val message = response?.message
                if (message != null) {
                    showTip(message)
                }
            }
        } else {
            //发送当前登录状态
            LiveEventBus.get("login_state").post(true)
            // The login user is cached from the login response (userResponse), while the profile
            // is cached from this request's response further down.
            vm.run { cacheLoginUser(preferences(), userResponse.data) }
            // Stores whether the login status was anything but 1; for example, a login answered
            // with status 400 stores true.
            preferences().put(
                "user_killed",
                userResponse.status != 1
            )
            // Only is_new == 1 counts as new; a null data or any other value gives false.
            val isNew: Boolean = userResponse.data?.is_new == 1
            vm.run { notifyUserAd(isNew) }
            vm.run { cacheUserInfo(preferences(), response.data) }
            withContext(Dispatchers.Main) {
                showTip("登录成功")
                // Passes loginState true to MainActivity and finishes, so Back does not return to
                // the login flow.
                val intent2 = Intent(this@JVAuthActivity, MainActivity::class.java)
                intent2.putExtra("loginState", true)
                startActivity(intent2)
                finish()
            }
        }
        if (showLoading) {
            loadingState().postValue(false)
        }
    }

    /**
     * Both third-party results share one parameter map. channel and channelName receive the same
     * ChannelUtil value, and device_type is the String "6".
     */
    private fun registerThirdLoginCallbacks() {
        ThirdLoginManager.registerCallback(object : ThirdLoginManager.Callback {
            override fun onSuccess(loginWay: LoginWay, result: ThirdLoginVO) {
                val params: HashMap<String, Any> = hashMapOf()
                params["channel"] = (ChannelUtil.channel(this@JVAuthActivity))
                params["channelName"] = (ChannelUtil.channel(this@JVAuthActivity))
                params["uniqueId"] = (DeviceInfoHelper.uniqueId(this@JVAuthActivity))
                params["imei"] = (DeviceInfoHelper.imei(this@JVAuthActivity))
                params["device_type"] = ("6")
                params["login_code"] = 0
                when (loginWay) {
                    LoginWay.QQLOGIN -> {
                        StatService.onEvent(
                            this@JVAuthActivity,
                            AnalyticsEvents.qqLoginEvent(),
                            "success"
                        )
                        // toString turns a null access_token into the text "null" rather than
                        // failing.
                        params["access_token"] = (result.access_token.toString())
                        // Both flags are set before doLogin, so the page-close event that follows
                        // the dismiss does not finish the activity.
                        loginSucceeded = true
                        qqLoginRequested = true
                        doLogin(loginWay, params)
                        JVerificationInterface.dismissLoginAuthActivity()
                    }
                    LoginWay.WXLOGIN -> {
                        StatService.onEvent(
                            this@JVAuthActivity,
                            AnalyticsEvents.wxLoginEvent(),
                            "success"
                        )
                        // Requires a non-null WeChat code; a null value throws here.
                        params["wx_code"] = (result.code!!)
                        loginSucceeded = true
                        // Clearing the QQ flag lets a later page close finish the activity if this
                        // login fails.
                        qqLoginRequested = false
                        doLogin(loginWay, params)
                        JVerificationInterface.dismissLoginAuthActivity()
                    }
                    else -> {
                    }
                }
            }

            // Failure and cancel only show a tip and leave both flags as they are.
            override fun onFailure(loginWay: LoginWay) {
                showTip("授权失败")
            }

            override fun onCancel(loginWay: LoginWay) {
                showTip("授权取消")
            }
        })
    }

    /**
     * Builds the auth page's custom views in code: a title near the top, an "other login methods"
     * divider row, and a bottom row of three image buttons with captions.
     */
    val jVerifyUIConfig: JVerifyUIConfig get() {
        val builder = JVerifyUIConfig.Builder()
        //自定义授权 UI 控件
        val tv_title = TextView(this)
        tv_title.text = "本机号码一键登录"
        tv_title.setTextColor(ResourceUtils.helper.color(R.color.color_black_222222))
        tv_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        val titleLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // ResourceUtils.helper.dp converts dp values to pixels.
        titleLayoutParams.setMargins(0, ResourceUtils.helper.dp(40f), 0, 0)
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        tv_title.setBackgroundColor(ResourceUtils.helper.color(R.color.transparent))
        tv_title.layoutParams = titleLayoutParams

        //其他登录方式 分割线
        val rlLineLayout = RelativeLayout(this)
        val relativeLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        // Keeps the divider row 128dp above the bottom; the buttons sit 56dp above it and their
        // captions 32dp above it.
        relativeLayoutParams.setMargins(0, 0, 0, ResourceUtils.helper.dp(128f))

        // Two 118dp by 0.5dp lines, one pinned left and one pinned right, with the caption
        // centered between them.
        val imgLayoutParams = RelativeLayout.LayoutParams(
            ResourceUtils.helper.dp(118f), ResourceUtils.helper.dp(0.5f)
        )
        imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        imgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        imgLayoutParams.setMargins(ResourceUtils.helper.dp(14f), 0, 0, 0)
        val iv_line_left = View(this)
        iv_line_left.setBackgroundResource(R.color.color_vg_line)
        iv_line_left.layoutParams = imgLayoutParams

        val tv_platform_login = TextView(this)
        tv_platform_login.text = "其他登录方式"
        tv_platform_login.setTextColor(ResourceUtils.helper.color(R.color.color_gray_c0c1c9))
        tv_platform_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val tvLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        tvLayoutParams.setMargins(0, 0, 0, 0)
        tv_platform_login.layoutParams = tvLayoutParams

        val imgLayoutParams2 = RelativeLayout.LayoutParams(
            ResourceUtils.helper.dp(118f), ResourceUtils.helper.dp(0.5f)
        )
        imgLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        imgLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL)
        imgLayoutParams2.setMargins(0, 0, ResourceUtils.helper.dp(14f), 0)
        val iv_line_right = View(this)
        iv_line_right.setBackgroundResource(R.color.color_vg_line)
        iv_line_right.layoutParams = imgLayoutParams2

        rlLineLayout.addView(iv_line_left)
        rlLineLayout.addView(tv_platform_login)
        rlLineLayout.addView(iv_line_right)
        rlLineLayout.layoutParams = relativeLayoutParams

        //验证码登录 按钮布局
        val codeLoginImg = ImageView(this)
        codeLoginImg.setImageResource(R.drawable.code_login)
        // The code-login button sits 59dp from the left, while its caption uses 51dp, so the wider
        // text lines up under the image.
        val codeLoginLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        codeLoginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        codeLoginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        codeLoginLayoutParams.setMargins(
            ResourceUtils.helper.dp(59f),
            0,
            0,
            ResourceUtils.helper.dp(56f)
        )
        codeLoginImg.layoutParams = codeLoginLayoutParams


        //QQ登录 按钮布局
        val thirdQQLoginImg = ImageView(this)
        thirdQQLoginImg.setImageResource(R.drawable.qq_login)
        // QQ is centered horizontally at a fixed 49dp square; WeChat, below, uses the same size
        // with a 52dp right margin.
        val qqLoginLayoutParams = RelativeLayout.LayoutParams(
            ResourceUtils.helper.dp(49f),
            ResourceUtils.helper.dp(49f)
        )
        qqLoginLayoutParams.setMargins(0, 0, 0, ResourceUtils.helper.dp(56f))
        qqLoginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        qqLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        thirdQQLoginImg.layoutParams = qqLoginLayoutParams

        //微信登录 按钮布局
        val thirdWeChatLoginImg = ImageView(this)
        thirdWeChatLoginImg.setImageResource(R.drawable.wx_login)
        val wechatLayoutParams = RelativeLayout.LayoutParams(
            ResourceUtils.helper.dp(49f),
            ResourceUtils.helper.dp(49f)
        )
        wechatLayoutParams.setMargins(
            0,
            0,
            ResourceUtils.helper.dp(52f),
            ResourceUtils.helper.dp(56f)
        )
        wechatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        wechatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        thirdWeChatLoginImg.layoutParams = wechatLayoutParams


        // 验证码登录 文字说明
        val tvCodeLogin = TextView(this)
        tvCodeLogin.text = "验证码登录"
        tvCodeLogin.setTextColor(ResourceUtils.helper.color(R.color.color_gray_c0c1c9))
        tvCodeLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val tvCodeLoginParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        tvCodeLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        tvCodeLoginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        tvCodeLoginParams.setMargins(
            ResourceUtils.helper.dp(51f),
            0,
            0,
            ResourceUtils.helper.dp(32f)
        )
        tvCodeLogin.layoutParams = tvCodeLoginParams

        // QQ登录 文字说明
        val tvQQLogin = TextView(this)
        tvQQLogin.text = "QQ登录"
        tvQQLogin.setTextColor(ResourceUtils.helper.color(R.color.color_gray_c0c1c9))
        tvQQLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val tvLayoutParams1 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        tvLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        tvLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        tvLayoutParams1.setMargins(0, 0, 0, ResourceUtils.helper.dp(32f))
        tvQQLogin.layoutParams = tvLayoutParams1

        // 微信登录 文字说明
        val tvWeChatLogin = TextView(this)
        tvWeChatLogin.text = "微信登录"
        tvWeChatLogin.setTextColor(ResourceUtils.helper.color(R.color.color_gray_c0c1c9))
        tvWeChatLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val tvLayoutParams2 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        tvLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        tvLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        tvLayoutParams2.setMargins(
            0,
            0,
            ResourceUtils.helper.dp(52f),
            ResourceUtils.helper.dp(32f)
        )
        tvWeChatLogin.layoutParams = tvLayoutParams2

        // This back image is used only on the privacy page's navigation bar.
        val iv_back = ImageView(this)
        iv_back.setImageResource(R.drawable.umcsdk_return_bg)

        val logBtnLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        logBtnLayoutParams.setMargins(
            ResourceUtils.helper.dp(20f),
            ResourceUtils.helper.dp(20f),
            0,
            0
        )

        iv_back.layoutParams = logBtnLayoutParams

        // The number, slogan, login button and privacy Y offsets (120, 148, 220, 280) stack the
        // SDK's own views below the custom title.
        builder.setNavColor(ResourceUtils.helper.color(R.color.transparent))
            .setNavText("")
            .setNavReturnImgPath("umcsdk_return_bg")
            .setLogoHidden(true)
            // 号码栏参数设置
            .setNumberSize(17)
            .setNumberColor(0xff333333.toInt())
            // logBtn 参数设置
            .setLogBtnText("一键登录")
            .setLogBtnTextSize(14)
            .setLogBtnImgPath("umcsdk_login_btn_bg")
            .setLogBtnHeight(43)
            .setLogBtnWidth(263)
            // 隐私条款参数设置
            .setStatusBarColorWithNav(true)
            .setPrivacyText("我已阅读并同意", "和", "、", "")
            .setAppPrivacyOne("示例平台服务协议", "http://www.app-host.example/Appv2/help/protocol") // 隐私条款名称和URL
            .setAppPrivacyTwo("隐私政策", "http://www.app-host.example/Appv2/help/privacy") // 隐私条款名称和URL
            .setUncheckedImgPath("umcsdk_uncheck_image") // CheckBox未选中时的图片
            .setCheckedImgPath("umcsdk_check_image") // CheckBox选中时的图片
            .setPrivacyCheckboxSize(12)
            .setPrivacyOffsetY(230)
            .setPrivacyTextSize(12)
            .setAppPrivacyColor(Color.parseColor("#C0C1C9"), Color.parseColor("#F82B2A")) // 隐私条款文字颜色，协议文字颜色

            // 授权名称文字参数设置
            .setSloganTextColor(Color.parseColor("#C0C1C9"))
            .setSloganTextSize(12)
            .setLogoOffsetY(46)

            .setLogoImgPath("app_logo")

            .setNumFieldOffsetY(120)
            .setSloganOffsetY(148)
            .setLogBtnOffsetY(220)
            .setPrivacyTopOffsetY(280)

            .setNumberSize(21)

            .setPrivacyState(false)
            //true状态文字居中,false向后偏移
            .setPrivacyTextCenterGravity(true)
            .setStatusBarDarkMode(true)

            .setPrivacyStatusBarDarkMode(true)
            .setPrivacyNavColor(ResourceUtils.helper.color(R.color.white))
            .setPrivacyNavTitleTextColor(ResourceUtils.helper.color(R.color.color_black_333333))
            .setPrivacyNavReturnBtn(iv_back)
            // 隐私条款页的状态栏沉浸
            .setPrivacyStatusBarTransparent(true)
            .addCustomView(tv_title, false, null)
            .addCustomView(rlLineLayout, false, null)
            .addCustomView(tvCodeLogin, false, null)
            .addCustomView(tvQQLogin, false, null)
            .addCustomView(tvWeChatLogin, false, null)

            .addCustomView(codeLoginImg, false, JVerifyUIClickCallback { context, view ->
                JVerificationInterface.dismissLoginAuthActivity()
                // The code-login button closes the page and opens LoginActivity without finishing
                // this activity or setting either flag.
                val intent = Intent(this@JVAuthActivity, LoginActivity::class.java)
                startActivity(intent)
            })
            .addCustomView(thirdQQLoginImg, false, JVerifyUIClickCallback { context, view ->
                qqLoginRequested = true
                // The WeChat button below neither sets a flag nor dismisses the page; its dismiss
                // happens in onSuccess.
                JVerificationInterface.dismissLoginAuthActivity()
                ThirdLoginManager.login(this@JVAuthActivity, LoginWay.QQLOGIN)
            })
            .addCustomView(thirdWeChatLoginImg, false, JVerifyUIClickCallback { context, view ->
                ThirdLoginManager.login(this@JVAuthActivity, LoginWay.WXLOGIN)
            })
        // Each call returns a new config, because the views and callbacks are created inside this
        // getter.
        return builder.build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards every result to the social SDK first, so QQ and WeChat authorization results
        // are delivered before the bind-phone check.
        SocialApi.get(this)?.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from BindPhoneActivity (request 2000) resumes the profile step,
        // on IO. Any other result leaves the activity waiting.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            launch(Dispatchers.IO) {
                if (userResponse != null) {
                    requestPersonInfoAndLoginHandle(false)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancels mainScope, which stops any login or profile request still running.
        cancel()
        super.onDestroy()
    }

}
