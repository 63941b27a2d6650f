/*
 * Signs a user in with a phone number and SMS code, or through a WeChat or QQ login, then loads
 * the user's profile and opens the main screen. Clicks go to loginByCode, requestSmsCode or
 * ThirdLoginManager. The phone path and the social path each build a parameter map and meet in
 * doLogin, which calls the view model on an IO coroutine. On success doLogin stores the response
 * and token in fields that requestPersonInfoAndLoginHandle reads later, so they must be set before
 * it runs. A social account that must bind a phone goes through BindPhoneActivity first and picks
 * up again in onActivityResult.
 */
package com.quamedex.zhw.pro.ui.main

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.constant.AnalyticsEvents
import com.quamedex.zhw.pro.constant.LoginWay
import com.quamedex.zhw.pro.listener.LazyClickListener
import com.quamedex.zhw.pro.social.ThirdLoginManager
import com.quamedex.zhw.pro.utils.ChannelUtil
import com.quamedex.zhw.pro.utils.DeviceInfoHelper
import com.quamedex.zhw.pro.utils.EncryptionUtils
import com.quamedex.zhw.pro.utils.PhoneUtils
import com.quamedex.zhw.pro.utils.ResourceUtils
import com.quamedex.zhw.pro.utils.TimeHelper
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.ui.personinfo.BindPhoneActivity
import com.quamedex.zhw.pro.ui.web.WebActivity
import com.quamedex.zhw.pro.vo.ThirdLoginVO
import com.quamedex.zhw.pro.vo.UserVO
import com.quamedex.zhw.pro.widget.AutoLinkStyleTextView
import com.quamedex.zhw.pro.widget.SimpleTextWatcher
import com.quamedex.zhw.pro.widget.SmsCountDownTimer
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tsy.sdk.social.SocialApi
import kotlinx.android.synthetic.main.activity_login.*
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : BaseAppCompatActivity(), LazyClickListener, CoroutineScope {
    /**
     * Every coroutine launched here shares this one main-dispatcher job. onDestroy cancels it.
     */
    override val coroutineContext: CoroutineContext = MainScope().coroutineContext

    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     */
    val vm: LoginVM by lazy { ViewModelProvider(this).get(LoginVM::class.java) }

    /**
     * Sent as "login_code" in the phone-login request. The social path sends a literal 0 instead.
     */
    var login_code = 0
    /**
     * Assigned by doLogin only on status 1 or 400. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var globalLoginWay: LoginWay
    lateinit var globalToken: String

    /**
     * Toggled by setIVProtocolStatus. loginByCode refuses to continue while it is false.
     */
    var isSelected = false //电话协议是否选中

    /**
     * Built in initCountDownTimer. It is started only after the server accepts an SMS request.
     */
    var countDownTimer: SmsCountDownTimer? = null

    /**
     * Kept so that the login response can be cached once the profile request succeeds, including
     * the later call from onActivityResult.
     */
    lateinit var userResponse: ApiResponse<UserVO>

    override fun getContentViewId(): Int = R.layout.activity_login

    /**
     * The loading indicator is raised at the start, and every branch lowers it except the
     * bind-phone detour, which hides it before leaving. Status 1 (registered) and status 400
     * (banned) both count as a login. Status 1004 shows the server message as is. Any other
     * result, including a null response, shows the reason and resets the SMS button.
     */
    private fun doLogin(loginWay: LoginWay, map: HashMap<String, Any>) {
        launch(Dispatchers.IO) {
            loadingState().postValue(true)
            // Starting async and awaiting it at once makes the request run in order before the
            // status checks.
            val data = async {
                when (loginWay) {
                    LoginWay.WXLOGIN -> vm.loginByWeChat(map)
                    LoginWay.QQLOGIN -> vm.loginByQQ(map)
                    LoginWay.CODELOGIN, LoginWay.QUICKLOGIN -> vm.loginByPhone(map)
                }
            }.await()
            //账号被封和账号注册完成都可以登录，账号封号的返回400
            if (data?.status == 1 || data?.status == 400) {
                this@LoginActivity.userResponse = data
                globalLoginWay = loginWay
                // The !! throws if an accepted response has no token, which ends this coroutine
                // before any UI update.
                globalToken = data.data?.token!!

                //qq或wx登录的两个状态，普通注册，如果需要强制绑定手机执行兼容代码
                if (loginWay == LoginWay.QQLOGIN || loginWay == LoginWay.WXLOGIN) {
                    // When binding is required, the profile request is postponed until
                    // BindPhoneActivity returns with request code 2000.
                    if (data.data?.must_bind_phone == 1) {
                        loadingState().postValue(false)
                        startActivityForResult(
                            Intent(
                                this@LoginActivity,
                                BindPhoneActivity::class.java
                            ).apply {
                                putExtra("token", globalToken)
                            }, 2000
                        )
                        // Returning here skips requestPersonInfoAndLoginHandle. onActivityResult
                        // calls it once binding is done.
                        return@launch
                    }
                }
                requestPersonInfoAndLoginHandle()
                loadingState().postValue(false)
            } else if (data?.status == 1004) {
                withContext(Dispatchers.Main) {
                    if (data.message != null) {
                        showTip(data.message)
                    }
                }
                loadingState().postValue(false)
            } else {
                // View changes must happen on the main thread, so this block switches there from
                // the IO dispatcher.
                withContext(Dispatchers.Main) {
                    data?.message?.let {
                        showTip("登录失败原因：$it")
                    }
                    // Stopping the timer and showing the "get code" view again lets the user
                    // request a new code after a failed attempt.
                    countDownTimer?.cancel()
                    tv_get_code_before.visibility = View.VISIBLE
                    tv_get_code_after.visibility = View.GONE
                }
                loadingState().postValue(false)
            }
        }

    }

    /**
     * 手机验证码登录
     */
    private fun loginByCode() {
        // The event is recorded before any validation, so it is logged even when the input is
        // rejected below.
        StatService.onEvent(this, AnalyticsEvents.codeLoginEvent, "success")
        // Removes the separator spaces that the phone watcher inserts, e.g. "138 1234 5678"
        // becomes "13812345678".
        val replace = et_phone.text.toString().replace(" ", "")
        val code = et_code.text.toString()

        if (replace.isEmpty()) {
            showTip("请输入手机号")
            return
        }
        if (code.isEmpty()) {
            showTip("请输入验证码")
            return
        }
        PhoneUtils.isMobile(this)
        // The agreement check runs only after both fields are non-empty, so an empty field is
        // reported first.
        if (!isSelected) {
            showTip("请同意勾选星享协议")
            return
        }

        val map = HashMap<String, Any>()
        map["uniqueId"] = DeviceInfoHelper.getUUID(this)
        map["phone"] = replace
        map["code"] = code
        // Phone login sends the number 5 as device_type, while the social path sends the string
        // "6".
        map["device_type"] = 5
        map["imei"] = DeviceInfoHelper.getIMEI(this)
        map["login_code"] = login_code

        doLogin(LoginWay.CODELOGIN, map)
    }

    private fun initCountDownTimer() {
        // Counts down 60 seconds in 1-second ticks. A tick with 59000 ms left shows "59s后重新获取",
        // and onFinish brings back the clickable "重新获取" view.
        countDownTimer = SmsCountDownTimer(
            60 * 1000,
            1 * 1000,
            object : SmsCountDownTimer.Callback {
                override fun onTick(millisUntilFinished: Long) {
                    tv_get_code_before.visibility = View.GONE
                    tv_get_code_after.isClickable = false
                    tv_get_code_after.visibility = View.VISIBLE
                    tv_get_code_after.text = "${millisUntilFinished / 1000}s后重新获取"
                }

                override fun onFinish() {
                    tv_get_code_after?.visibility = View.GONE
                    tv_get_code_before?.visibility = View.VISIBLE
                    tv_get_code_before?.text = "重新获取"
                }
            }
        )
    }

    private fun initInputWatchers() {
        // 13 characters allow 11 digits plus the two spaces of the 3-4-4 layout.
        et_phone.filters = arrayOf(InputFilter.LengthFilter(13))
        et_phone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (charSequence.isNullOrEmpty()) return
                //去空格后重新设置进输入框
                val stringBuilder = StringBuilder()
                // Rebuilds the text in 3-4-4 form. Spaces are kept only at index 3 and 8. After
                // each append, if the builder reaches length 4 or 9 and its last char is not a
                // space, a space is inserted before that char. For example, "1381" becomes "138
                // 1".
                for (i in charSequence.indices) {
                    if (i != 3 && i != 8 && charSequence[i] == ' ') {
                        continue
                    } else {
                        stringBuilder.append(charSequence[i])
                        if ((stringBuilder.length == 4 || stringBuilder.length == 9) && stringBuilder[stringBuilder.length - 1] != ' ') {
                            stringBuilder.insert(stringBuilder.length - 1, ' ')
                        }
                    }
                }
                // setText fires this watcher again. The formatted text then equals its input, so
                // this guard ends the recursion.
                if (stringBuilder.toString() != charSequence.toString()) {
                    // The cursor goes just past the edited position. It moves one further when a
                    // typed char lands on a separator (before == 0), and back one when a deletion
                    // hits a separator or removes one char.
                    var index = start + 1
                    if (start < stringBuilder.length) {
                        if (stringBuilder[start] == ' ') {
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

                        et_phone.setText(stringBuilder.toString())
                        et_phone.setSelection(index)
                    }
                }
                // Runs on every change, so the button style follows the trimmed contents of both
                // fields.
                updateLoginButtonState()
            }
        })

        et_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                updateLoginButtonState()
            }
        })
    }

    private fun requestSmsCode() {
        val str = et_phone.text.toString().replace(" ", "")
        if (TextUtils.isEmpty(str)) {
            showTip("请输入手机号")
            return
        }
        // The number is checked here for format. loginByCode checks only that it is non-empty.
        if (!PhoneUtils.isValidPhone(str)) {
            showTip("请输入正确的手机号")
            return
        }
        var data = ""
        // The phone number and a seconds timestamp are sent as one RC4-encrypted JSON string, not
        // as plain fields.
        val jsonObj: JSONObject = JSONObject()
        try {
            jsonObj.put("phone", str)
            jsonObj.put("timestamp", TimeHelper.currentInSeconds())
            data = EncryptionUtils.encryptRC4String(
                jsonObj.toString(),
                "RC4_KEY_PLACEHOLDER"
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The value is set directly because this runs on the main thread. The coroutine paths use
        // postValue instead.
        loadingState().value = true
        // A new observer is attached for each request and bound to this activity's lifecycle.
        vm.requestSmsCode(data).observe(this, Observer {
            loadingState().value = false
            if (it?.status == 1) {
                countDownTimer?.start()
                showTip("短信验证码已发送")
            } else {
                it?.let { data ->
                    data.message?.let { it1 -> showTip(it1) }
                }
            }
        })
    }

    private fun initThirdPartyLogin() {
        // Receives the social SDK's outcome. Only onSuccess goes on to doLogin; failure and cancel
        // just show a tip.
        ThirdLoginManager.setLoginListener(object : ThirdLoginManager.Listener {
            override fun onSuccess(loginWay: LoginWay, data: ThirdLoginVO) {
                val map = HashMap<String, Any>()
                // The same channel string fills both "channel" and "channelName".
                map["channel"] = ChannelUtil.getChannel(this@LoginActivity)
                map["channelName"] = ChannelUtil.getChannel(this@LoginActivity)
                map["uniqueId"] = DeviceInfoHelper.getUUID(this@LoginActivity)
                map["imei"] = DeviceInfoHelper.getIMEI(this@LoginActivity)
                map["device_type"] = "6"
                map["login_code"] = 0
                when (loginWay) {
                    LoginWay.WXLOGIN -> {
                        StatService.onEvent(this@LoginActivity, AnalyticsEvents.wxLoginEvent, "success")
                        // The !! throws if the WeChat result has no code. QQ's token is
                        // stringified instead, so a null becomes "null".
                        map["wx_code"] = data.code!!
                        doLogin(loginWay, map)
                    }
                    LoginWay.QQLOGIN -> {
                        StatService.onEvent(this@LoginActivity, AnalyticsEvents.qqLoginEvent, "success")
                        map["access_token"] = data.access_token.toString()
                        doLogin(loginWay, map)
                    }
                }
            }

            override fun onFailure(loginWay: LoginWay) {
                showTip("登录失败")
            }

            override fun onCancel(loginWay: LoginWay) {
                showTip("登录取消")
            }
        })
    }

    /**
     * Changes only the look of the button. The click still calls loginByCode, which does its own
     * validation.
     */
    private fun updateLoginButtonState() {
        val phone = et_phone.text.toString().trim()
        val codeState = et_code.text.toString().trim()
        if (phone.isNotEmpty() && codeState.isNotEmpty()) {
            btn_login.setBackgroundResource(R.drawable.login_btn_bg)
            btn_login.setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            btn_login.setBackgroundResource(R.drawable.login_btn_bg_gray)
            btn_login.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
        }
    }

    /**
     * Registers the click targets, then creates the timer, the input watchers and the social-login
     * listener. The timer must exist before requestSmsCode can start it.
     */
    override fun initEvent() {
        tv_get_code_before.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        iv_wx.setOnClickListener(this)
        iv_qq.setOnClickListener(this)
        ll_protocol.setOnClickListener(this)
        title_bar.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        tv_protocol.setOnClickCallBack(object : AutoLinkStyleTextView.ClickCallBack {
            override fun onLinkClick(index: Int) {
                // Link index 0 opens the user agreement page and index 1 opens the privacy page.
                // Other indexes do nothing.
                when (index) {
                    0 -> WebActivity.start(
                        this@LoginActivity,
                        "http://www.rentgame.example/Appv2/help/protocol"
                    )
                    1 -> WebActivity.start(
                        this@LoginActivity,
                        "http://www.rentgame.example/Appv2/help/privacy"
                    )
                }
            }
        })
        initCountDownTimer()
        initInputWatchers()
        initThirdPartyLogin()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> loginByCode()
            R.id.tv_get_code_before -> requestSmsCode()
            R.id.iv_wx -> ThirdLoginManager.login(this, LoginWay.WXLOGIN)
            R.id.iv_qq -> ThirdLoginManager.login(this, LoginWay.QQLOGIN)
            // Passes the current state. setIVProtocolStatus stores the inverse, so each tap
            // toggles the agreement.
            R.id.ll_protocol -> setIVProtocolStatus(isSelected)
        }
    }

    /**
     * b is the previous state. For example, false makes isSelected true and shows the checked
     * icon.
     */
    fun setIVProtocolStatus(b: Boolean) {
        isSelected = !b
        if (isSelected) {
            iv_protocol.setImageResource(R.drawable.icon_checked)
        } else {
            iv_protocol.setImageResource(R.drawable.icon_unchecked)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the social SDK first so that its login callbacks can fire, whatever
        // the request code.
        SocialApi.get(this@LoginActivity).onActivityResult(requestCode, resultCode, data)
        // 2000 is the request code doLogin uses for BindPhoneActivity. Only a successful bind
        // resumes the login.
        if (resultCode == Activity.RESULT_OK && (requestCode == 2000)) {
            launch(Dispatchers.IO) {
                if (this@LoginActivity.userResponse != null) {
                    // Passes true because doLogin already hid the loading indicator before leaving
                    // for the bind screen.
                    requestPersonInfoAndLoginHandle(true)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancelling the scope stops pending login coroutines before the views they touch go away.
        cancel()
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * 请求用户数据并进行登录处理
     */
    private suspend fun requestPersonInfoAndLoginHandle(needShowLoadingDialog: Boolean = false) {
        // Only the call from onActivityResult passes true. doLogin manages the indicator itself
        // around its own call.
        if (needShowLoadingDialog) {
            loadingState().postValue(true)
        }

        // Uses globalToken, so doLogin must already have stored a successful response.
        val data = async { vm.requestPersonInfo(globalToken) }.await()
        if (data?.status == 1) {
            // Caches the login response rather than the profile. "user_killed" is true when that
            // response had a status other than 1, which from doLogin means 400 (banned).
            // notifyUserAd gets true only when is_new() returns 1.
            with(userResponse) {
                LiveEventBus.get<Boolean>("login_state").post(true)
                vm.cacheLoginUser(preferences(), this.data)
                preferences().put("user_killed", this.status != 1)
                vm.notifyUserAd(this.data != null && this.data?.is_new() == 1)
            }
            // The profile from this request is cached separately from the login response above.
            vm.cacheUserInfo(preferences(), data?.data)

            // The tip, the navigation and finish all touch the UI, so they run on the main thread.
            // MainActivity gets loginState = true.
            withContext(Dispatchers.Main) {
                showTip("登录成功")
                startActivity(Intent(this@LoginActivity, MainActivity::class.java).apply {
                    putExtra("loginState", true)
                })
                finish()
            }
        } else {
            withContext(Dispatchers.Main) {
                // A failed profile request leaves the user on this screen with only the server
                // message shown.
                data?.message?.let { showTip(it) }
            }
        }
        if (needShowLoadingDialog) {
            loadingState().postValue(false)
        }
    }

    companion object
}
