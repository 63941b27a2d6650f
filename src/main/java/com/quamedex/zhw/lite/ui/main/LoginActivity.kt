/*
 * Runs the phone login screen. It formats and checks the phone number, asks LoginVM for an SMS
 * code, slides to a code-entry page with a 60-second resend countdown, and logs in with the typed
 * code. It also offers QQ and WeChat login through SocialLogin, or hands off to JVAuthActivity.
 * Every login action is gated by the agreement checkbox. LoginVM events can open the bind-phone or
 * liveness screens, and their results finish the login through vm.handleLoginResult using the
 * stored login response. The smsCodeShown flag is shared state that decides what Back does.
 */
package com.quamedex.zhw.lite.ui.main

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.constant.LoginWay
import com.quamedex.zhw.lite.databinding.ActivityLoginBinding
import com.quamedex.zhw.lite.social.SocialLogin
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.BackgroundDrawables
import com.quamedex.zhw.lite.helper.LazyClickListener
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.ui.personinfo.BindPhoneForThirdActivity
import com.quamedex.zhw.lite.ui.personinfo.LivenessActivity
import com.quamedex.zhw.lite.ui.personinfo.PrivacyAgreeDialog
import com.quamedex.zhw.lite.ui.web.WebActivity
import com.quamedex.zhw.lite.util.DeviceUtils
import com.quamedex.zhw.lite.util.KeyboardUtils
import com.quamedex.zhw.lite.util.PriceSplitter
import com.quamedex.zhw.lite.util.SpanUtils
import com.quamedex.zhw.lite.vo.FaceVerifyVO
import com.quamedex.zhw.lite.vo.ThirdLoginVO
import com.quamedex.zhw.lite.widget.AutoLinkStyleTextView
import com.quamedex.zhw.lite.widget.PasswordView
import com.quamedex.zhw.lite.widget.SimpleTextWatcher
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tsy.sdk.social.SocialApi

/**
 * Clicks registered with `this` go through LazyClickListener's onClick and are handled in
 * onLazyClick.
 */
class LoginActivity : BaseAppCompatActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate),
    LazyClickListener {

    val vm: LoginVM by viewModels()
    /**
     * Created in initEvent and started each time a code is sent. It is cancelled on Back from the
     * code page, on a resend-reset event and in onDestroy.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Read lazily from the launching intent. It is passed to the view model in initView and
     * forwarded to JVAuthActivity on one-click login.
     */
    private val pageSource by AppUtils.intentExtra(this, "pageSource")
    /**
     * True while the switcher shows the SMS code page. onBackPressed uses it to choose between
     * returning to the phone page and closing the activity.
     */
    private var smsCodeShown = false

    /**
     * Both launchers are registered as fields, so registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private val bindPhoneLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onLoginActivityResult
    )
    private val livenessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onLivenessActivityResult
    )

    /**
     * The timer and the view-model observers are set up here. Views must already be bound, because
     * the listeners touch binding directly.
     */
    override fun initEvent() {
        setupInputWatchers()
        setupThirdPartyLogin()

        binding.tbTitle.setOnTitleBarListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                KeyboardUtils.hideSoftInput(this@LoginActivity)
                onBackPressed()
            }
        })
        binding.llAgreement.setOnClickListener(::onAgreementCheckClick)
        binding.ivQqLogin.setOnClickListener(this)
        binding.ivWechatLogin.setOnClickListener(this)
        binding.socialJauthLogin.setOnClickListener(this)
        binding.relDelete.setOnClickListener(this)
        binding.tvGetCode.setOnClickListener(this)
        binding.tvResendCode.setOnClickListener(this)
        binding.protocolText.setOnClickCallBack(object : AutoLinkStyleTextView.OnClickCallBack {
            override fun onClick(type: Int) {
                when(type) {
                    0 -> {
                        WebActivity.launch(
                            this@LoginActivity,
                            ResourceUtils.getString(this@LoginActivity,R.string.platform_server_protocol)
                        )
                    }
                    1 -> {
                        WebActivity.launch(
                            this@LoginActivity,
                            ResourceUtils.getString(this@LoginActivity,R.string.user_privacy_protocol)
                        )
                    }
                }
            }
        })
        // Counts down 60 seconds in 1-second ticks. For example, the first tick arrives with about
        // 59999 ms left and shows "59".
        resendTimer = object : CountDownTimer(60_000L, 1000L) {
            override fun onFinish() {
                binding.tvResendCode.setText(R.string.resend_sms)
                binding.tvResendCode.isEnabled = true
                binding.tvResendCode.setTextColor(
                    ResourceUtils.getColor(
                        this@LoginActivity,
                        R.color.color_df_white
                    )
                )
                binding.tvResendCode.background = BackgroundDrawables.enabledBackground(this@LoginActivity)
            }

            override fun onTick(l1: Long) {
                // The button is disabled and restyled only on the first tick. Later ticks find it
                // disabled and just update the text.
                if (binding.tvResendCode.isEnabled) {
                    binding.tvResendCode.isEnabled = false
                    binding.tvResendCode.setTextColor(
                        ResourceUtils.getColor(
                            this@LoginActivity,
                            R.color.color_df_white
                        )
                    )
                    binding.tvResendCode.background =
                        BackgroundDrawables.disabledBackground(this@LoginActivity)
                }
                binding.tvResendCode.text = ResourceUtils.getString(
                    this@LoginActivity,
                    R.string.resend_sms_seconds_countdown,
                    (l1 / 1000).toString()
                )
            }
        }
        // Each view-model event is routed to one handler. bindPhone and faceVerify open follow-up
        // screens, loginSucceeded finishes the login, and resendReset re-enables the resend
        // button.
        vm.bindPhoneEvent().observe(this, ::onBindPhoneRequired)
        vm.faceVerifyEvent().observe(this, ::onFaceVerifyRequired)
        vm.loginSucceededEvent().observe(this, ::onLoginSucceeded)
        vm.resendResetEvent().observe(this, ::onResendReset)

    }

    override fun initView() {
        vm.setPageSource(pageSource)
        // push the title bar below the status bar
        val layoutParams = binding.tbTitle.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ResourceUtils.getStatusBarHeight()
        binding.tbTitle.layoutParams = layoutParams
        // One-click login is shown only when both stored flags are true; a missing key falls back
        // to false. The values come back untyped and are cast to Boolean.
        val jAuthEnable = AppUtils.appStore().get("user_one_click_switch", false) as Boolean
                && AppUtils.appStore().get("jv_pre_login", false) as Boolean
        binding.jauthLoginLayout.visibility = if (jAuthEnable) View.VISIBLE else View.GONE
    }

    /**
     * The caller's arguments are ignored, so this screen always gets a light status bar that is
     * not full screen, keeping only the given color.
     */
    override fun overrideStatusBar(lightBar: Boolean, fullScreen: Boolean, statusBarColor: Int) {
        super.overrideStatusBar(true, false, statusBarColor)
    }

    private fun setupInputWatchers() {
        // A formatted number "xxx xxxx xxxx" is 11 digits plus 2 spaces, which is 13 characters.
        // That is why the limit is 13 and the code button only enables at exactly length 13.
        binding.tfPhone.filters = arrayOf(
            InputFilter.LengthFilter(13)
        )
        binding.tfPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)

                // The clear button is shown only when the field has text.
                val emptyPhone = editable.isNullOrEmpty()
                binding.relDelete.visibility = if (emptyPhone) View.GONE else View.VISIBLE
                val noEmptyPhone = editable.isNullOrEmpty()
                // Any length other than 13 counts as incomplete, including text still being
                // reformatted, so the get-code button stays disabled until the number is fully
                // formatted.
                if (noEmptyPhone || editable?.length != 13) {
                    binding.tvGetCode.isEnabled = false
                    binding.tvGetCode.background = BackgroundDrawables.disabledBackground(this@LoginActivity)
                    binding.tvGetCode.setTextColor(
                        ResourceUtils.getColor(
                            this@LoginActivity,
                            R.color.color_df_white
                        )
                    )
                } else {
                    binding.tvGetCode.isEnabled = true
                    binding.tvGetCode.background = BackgroundDrawables.enabledBackground(this@LoginActivity)
                    binding.tvGetCode.setTextColor(
                        ResourceUtils.getColor(
                            this@LoginActivity,
                            R.color.color_df_white
                        )
                    )
                }
            }

            // Rebuilds the text with spaces after the 3rd and 7th digits and puts the cursor back
            // in the right place. The setText below re-enters this method. The rebuilt text then
            // equals the sequence, so the recursion stops.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (sequence.isNullOrEmpty()) return

                // format the phone number as "xxx xxxx xxxx"
                val etSb = StringBuilder()
                for (i in sequence.indices) {
                    // Keeps a space only where one belongs, at index 3 or 8 of the current text.
                    // Stray spaces elsewhere are dropped and re-inserted where needed.
                    if ((i == 3 || i == 8).not() && sequence[i] == ' ') continue

                    etSb.append(sequence[i])
                    // When the builder reaches length 4 or 9 with a digit at the end, a space is
                    // inserted before that digit. For example, "13812345678" builds to "138 1234
                    // 5678".
                    if ((etSb.length == 4 || etSb.length == 9) && etSb[etSb.length - 1] != ' ') {
                        etSb.insert(etSb.length - 1, ' ')
                    }
                }

                // No text is set when nothing changed, which prevents an endless setText loop.
                if (etSb.toString() != sequence.toString()) {
                    // The default cursor position is right after the edited character. When the
                    // character at start is now a space, an insertion (before == 0) moves past it
                    // and a deletion moves back. For example, typing the 4th digit of "1381" gives
                    // "138 1", and the cursor goes to index 5.
                    var index = start + 1
                    // When start is at or past the end of the rebuilt text, neither the text nor
                    // the cursor is changed.
                    if (start < etSb.length) {
                        if (etSb[start] == ' ') {
                            if (before == 0) {
                                index++
                            } else {
                                index--
                            }
                        } else {
                            if (before == 1) {
                                index--
                            }
                        }
                        binding.tfPhone.setText(etSb.toString())
                        binding.tfPhone.setSelection(index)
                    }
                }
            }
        })
        // The keyboard's Done action behaves like tapping the get-code button, including the
        // agreement check.
        binding.tfPhone.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> onLoginOptionClick(R.id.tv_get_code)
            }
            // Returning false leaves the editor free to run its default handling for the action.
            false
        }
        binding.tfSms.setInputCallBack(object : PasswordView.InputCallBack {
            // Login starts automatically once the code view reports a complete code, so there is
            // no separate submit button.
            override fun onInputFinish(smsCode: String) {
                KeyboardUtils.hideSoftInput(this@LoginActivity)
                loginWithSmsCode(smsCode)
            }
        })
    }

    private fun setupThirdPartyLogin() {
        // This registers the single result callback for QQ and WeChat logins. It must be in place
        // before SocialLogin.login is called from onLoginOptionClick.
        SocialLogin.setCallback(object : SocialLogin.SocialLoginCallback {
            override fun onSuccess(loginWay: LoginWay, result: ThirdLoginVO) {
                val params = HashMap<String, Any>()
                params["channel"] = AppUtils.appStore().getString("app_channel")
                params["uniqueId"] = AppUtils.deviceStore().getString("device_uniqueId")
                params["imei"] = DeviceUtils.getImei(this@LoginActivity)
                // Third-party logins send device_type "6", while SMS login sends "5".
                params["device_type"] = "6"
                params["login_code"] = 0

                // QQ sends the access token and WeChat sends the authorization code. The `!!`
                // throws if the WeChat result has no code. Other login ways only show a toast.
                when (loginWay) {
                    LoginWay.QQLOGIN->{
                        params["access_token"] = result.access_token.toString()
                        vm.login(this@LoginActivity,loginWay, params)
                    }
                    LoginWay.WXLOGIN->{
                        params["wx_code"] = result.code!!
                        vm.login(this@LoginActivity,loginWay, params)
                    }
                    else->{
                        AppUtils.showToast("登录方式有误")
                    }
                }

            }

            override fun onCancel(loginWay: LoginWay) {
                AppUtils.showToast("登录取消")
            }

            override fun onFailure(loginWay: LoginWay) {
                AppUtils.showToast("登录失败")
            }
        })
    }

    override fun onBackPressed() {
        // Posted on every Back press, both when closing the screen and when going back to the
        // phone page. The value is the negation of isLoggedIn().
        LiveEventBus.get<Boolean>("un_login_close").post(!isLoggedIn())
        // From the code page, Back returns to the phone page and stops the countdown instead of
        // finishing the activity.
        if (smsCodeShown) {
            hideSmsCodeInput()
            showLogo()
            resendTimer?.cancel()
        } else {
            KeyboardUtils.hideSoftInput(this)
            finish()
        }
    }

    override fun onClick(v: View?) {
        super<LazyClickListener>.onClick(v)
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            // Hands off to the one-click auth screen with the same pageSource and closes this one.
            R.id.social_jauth_login -> {
                val intent = Intent(this, JVAuthActivity::class.java)
                intent.putExtra("pageSource", pageSource)
                startActivity(intent)
                finish()
            }
            R.id.tv_get_code -> onLoginOptionClick(R.id.tv_get_code)
            R.id.tv_resend_code -> requestSmsCode()
            // Clearing the field triggers afterTextChanged, which hides this button again and
            // disables the get-code button.
            R.id.rel_delete -> binding.tfPhone.setText("")
            R.id.iv_wechat_login -> onLoginOptionClick(R.id.social_wechat_login)
            R.id.iv_qq_login -> onLoginOptionClick(R.id.social_qq_login)
        }
    }

    /**
     * Runs the chosen login action right away if the agreement is checked. Otherwise it shows
     * PrivacyAgreeDialog, which checks the box and then runs the same action on agree. Declining
     * does nothing.
     */
    private fun onLoginOptionClick(@IdRes type: Int) {
        if (binding.checkAgreement.isChecked) {
            when (type) {
                R.id.social_qq_login -> SocialLogin.login(this,LoginWay.QQLOGIN)
                R.id.social_wechat_login -> SocialLogin.login(this,LoginWay.WXLOGIN)
                R.id.tv_get_code -> requestSmsCode()
            }
        } else {
            PrivacyAgreeDialog.newInstance().apply {
                setOnAgreeListener {
                    this@LoginActivity.binding.checkAgreement.setChecked(true)
                    when (type) {
                        R.id.social_qq_login -> SocialLogin.login(this@LoginActivity,LoginWay.QQLOGIN)
                        R.id.social_wechat_login -> SocialLogin.login(this@LoginActivity,LoginWay.WXLOGIN)
                        R.id.tv_get_code -> this@LoginActivity.requestSmsCode()
                    }
                }
            }.showDialog(supportFragmentManager)
        }
    }

    private fun onAgreementCheckClick(v: View) {
        binding.checkAgreement.setChecked(!binding.checkAgreement.isChecked)
    }

    /**
     * The Boolean is not read. Login only continues when the view model holds a response, and the
     * loading state is posted before handling starts.
     */
    private fun onLoginSucceeded(loggedIn: Boolean) {
        vm.getLoginResponse()?.let {
            loadingLiveData.postValue(true)
            vm.handleLoginResult(this, it)
        }
    }

    /**
     * A value of 1 sets isMustBind. The login token is passed along so the bind screen can act for
     * the new session.
     */
    private fun onBindPhoneRequired(integer: Int) {
        bindPhoneLauncher.launch(Intent(this, BindPhoneForThirdActivity::class.java).apply {
            putExtra("isMustBind",integer!=null && integer==1)
            putExtra("token",vm.getLoginResponse()?.data?.token)
        })
    }

    /**
     * type 3 and is_ignore are fixed for this login flow. A missing real name is sent as an empty
     * string.
     */
    private fun onFaceVerifyRequired(vo: FaceVerifyVO) {
        livenessLauncher.launch(Intent(this, LivenessActivity::class.java).apply {
            putExtra("verify_id", vo.verifyId)
            putExtra("userName", vo.rname ?: "")
            putExtra("userToken",vm.getLoginResponse()?.data?.token)
            putExtra("type",3)
            putExtra("is_ignore",true)
        })
    }

    /**
     * Stops the countdown early and puts the resend button back into its ready state, as onFinish
     * does.
     */
    private fun onResendReset(recycle: Boolean) {
        resendTimer?.cancel()
        binding.tvResendCode.setText(R.string.resend_sms)
        binding.tvResendCode.isEnabled = true
        binding.tvResendCode.setTextColor(ResourceUtils.getColor(this, R.color.color_df_white))
        binding.tvResendCode.background = BackgroundDrawables.enabledBackground(this)
    }

    /**
     * Only result code 2000 continues the login. Any other result leaves the user on this screen.
     */
    private fun onLoginActivityResult(result: ActivityResult) {
        if (result.resultCode == 2000) {
            vm.getLoginResponse()?.let {
                loadingLiveData.postValue(true)
                vm.handleLoginResult(this, it)
            }
        }
    }

    /**
     * Codes 0, 1001, 1002 and 1003 all continue the login with the stored response. Other codes do
     * nothing.
     */
    private fun onLivenessActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            0, 1001, 1002, 1003 -> {
                vm.getLoginResponse()?.let {
                    loadingLiveData.postValue(true)
                    vm.handleLoginResult(this, it)
                }
            }
        }
    }

    private fun requestSmsCode() {
        // Spaces from the display format are stripped, so "138 1234 5678" is sent as
        // "13812345678".
        val phone = binding.tfPhone.text.toString().replace(" ", "")
        // The observer is added before the request, so the event is seen. On success it switches
        // to the code page if needed and restarts the 60-second countdown. This path is shared by
        // the first request and by resend.
        vm.smsCodeSentEvent().observe(this) { requestStatus ->
            if (smsCodeShown.not()) {
                showSmsCodeInput()
                hideLogo()
            }
            resendTimer?.start()
            AppUtils.showToast("短信验证码已发送")
        }
        vm.sendSmsCode(phone)
    }

    /**
     * Checks the stripped number with PriceSplitter.isPhoneNumber and stops with a toast if it
     * fails. Otherwise it builds the SMS login parameters.
     */
    private fun loginWithSmsCode(smsCode: String) {
        KeyboardUtils.hideSoftInput(this)
        val userName = binding.tfPhone.text.toString().replace(" ", "")

        if (PriceSplitter.isPhoneNumber(userName).not()) {
            AppUtils.showToast("请输入正确的手机号")
            return
        }
        val params = HashMap<String, Any>()
        params["uniqueId"] = AppUtils.deviceStore().getString("device_uniqueId")
        params["phone"] = userName
        params["code"] = smsCode
        params["device_type"] = "5"
        params["imei"] = DeviceUtils.getImei(this)
        params["login_code"] = 0

        vm.login(this,LoginWay.CODELOGIN, params)
    }

    /**
     * Marks the code page as shown and hides the title bar's right view. The tip shows the number
     * still formatted with spaces. The switcher then slides forward and the keyboard opens on the
     * code field.
     */
    private fun showSmsCodeInput() {
        smsCodeShown = true

        binding.tbTitle.getRightView()?.visibility = View.GONE

        binding.llSmsCode.visibility = View.VISIBLE

        val phone = binding.tfPhone.text.toString().trim()
        binding.tvTip.text = SpanUtils().apply {
            append("验证码已发送到\n")
            append(phone)
            setBold()
            setFontSize(21, true)
        }.create()

        binding.switcher.setInAnimation(this, R.anim.auth_anim_push_in_from_right)
        binding.switcher.setOutAnimation(this, R.anim.auth_anim_push_out_to_left)
        binding.switcher.showNext()
        KeyboardUtils.showSoftInput(binding.tfSms)
    }

    /**
     * Reverses showSmsCodeInput: the right view comes back and the switcher slides back with
     * mirrored animations.
     */
    private fun hideSmsCodeInput() {
        smsCodeShown = false

        binding.tbTitle.getRightView()?.visibility = View.VISIBLE

        binding.switcher.setInAnimation(this, R.anim.auth_anim_push_in_from_left)
        binding.switcher.setOutAnimation(this, R.anim.auth_anim_push_out_to_right)
        binding.switcher.showPrevious()
    }

    private fun hideLogo() {
        // The logo slides down 70 dp while fading out. showLogo resets the translation to 0 and
        // the alpha to 1.
        val distanceY = ResourceUtils.dp2px(this, 70f).toFloat()
        binding.ivLogo.animate().translationY(distanceY).alpha(0f).start()
    }

    private fun showLogo() {
        binding.ivLogo.animate().translationY(0f).alpha(1f).start()
    }

    /**
     * Results here come from startActivityForResult-style calls, not from the two launchers. They
     * are forwarded to SocialApi before super, so the social login SDK can deliver its result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        SocialApi.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks that would touch the views after the activity is
        // destroyed.
        resendTimer?.cancel()
        super.onDestroy()
    }

}
