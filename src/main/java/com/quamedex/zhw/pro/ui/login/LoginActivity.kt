/*
 * Runs the phone-number login screen. It formats the phone field as the user types, requests an
 * SMS code through Rc4Cipher, and submits either a code login or a third-party login to LoginVM.
 * Every login path ends in login(), which observes the view model's LiveData and sets loadingState
 * around the request. On a success status it stores the user with saveUserInfo, then
 * fetchPersonInfo reads the stored token, stores the profile and opens MainActivity. A 60-second
 * TickCountDownTimer swaps the get-code and countdown labels after a code is sent, and is
 * cancelled when a login fails and in onDestroy.
 */
package com.quamedex.zhw.pro.ui.login

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.countdown.TickCountDownTimer
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.MainActivity
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.login.LoginWay
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.social.SocialLoginManager
import com.quamedex.zhw.pro.ui.web.WebActivity
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.util.ChannelHelper
import com.quamedex.zhw.pro.util.DateUtils
import com.quamedex.zhw.pro.util.DeviceInfo
import com.quamedex.zhw.pro.util.Rc4Cipher
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.PersonInfoVO
import com.quamedex.zhw.pro.vo.UserVO
import com.quamedex.zhw.pro.widget.AutoLinkStyleTextView
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import com.telvarix.social.core.model.LoginResult
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Clicks from every registered view arrive through LazyClickListener in onLazyClick, which
 * dispatches by view id; state shared between methods lives in the fields below.
 */
class LoginActivity : BaseAppCompatActivity(), LazyClickListener {
    /**
     * Sent as login_code with code logins; nothing in this class changes it from 0, and
     * third-party logins always send a literal 0 instead.
     */
    var login_code = 0

    val vm: LoginVM by lazy { ViewModelProviders.of(this).get(LoginVM::class.java) }
    /**
     * Agreement checkbox state; it starts unchecked, each tap on ll_protocol flips it, and
     * submitLogin refuses to proceed while it is false.
     */
    var isSelected = false
    /**
     * Created in initCountDownTimer during initEvent, and started only after the server accepts an
     * SMS request.
     */
    var countDownTimer: TickCountDownTimer? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_login
    }

    /**
     * Every clickable view here shares this activity as its listener, so onLazyClick routes taps
     * by id; the timer and the text watchers are set up last.
     */
    override fun initEvent() {
        tv_get_code_before.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        iv_wx.setOnClickListener(this)
        iv_qq.setOnClickListener(this)
        ll_protocol.setOnClickListener(this)
        title_bar.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onTitleBarClick(view: View) {
                finish()
            }
        })
        tv_protocol.setOnClickCallBack(object : AutoLinkStyleTextView.OnClickCallBack {
            override fun onClick(position: Int) {
                WebActivity.start("https://www.xingyou.example/Appv2/help/protocol", this@LoginActivity)
            }
        })
        initCountDownTimer()
        listenEditText()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_code_before -> {
                sendSmsCode()
            }
            R.id.btn_login -> {
                submitLogin()
            }
            R.id.iv_wx -> {
                thirdLogin(LoginWay.WXLOGIN)
            }
            R.id.iv_qq -> {
                thirdLogin(LoginWay.QQLOGIN)
            }
            R.id.ll_protocol -> {
                // Passes the current state so setIVProtocolStatus stores its negation, which makes
                // each tap a toggle.
                setIVProtocolStatus(isSelected)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks from updating the labels after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

    }


    /**
     * Stores the opposite of status and shows the matching icon, so a status of false stores true
     * and shows the checked icon.
     */
    fun setIVProtocolStatus(status: Boolean) {
        isSelected = !status
        if (isSelected) {
            iv_protocol.setImageResource(R.drawable.icon_checked)
        } else {
            iv_protocol.setImageResource(R.drawable.icon_unchecked)
        }
    }

    fun thirdLogin(loginWay: LoginWay) {
        try {
            // The matching app must be installed before the SDK login is tried; any loginWay other
            // than WXLOGIN checks the QQ package.
            val isInstall = AppVersionUtil.isAppInstalled(this@LoginActivity, if (loginWay == LoginWay.WXLOGIN) "com.tencent.mm" else "com.tencent.mobileqq")
            if (isInstall) {
                // Any value other than QQLOGIN is sent to the SDK as WXLOGIN; the listener is set
                // right after this call, and an exception from either call is only printed.
                SocialLoginManager.getInstance().login(this@LoginActivity, if (loginWay == LoginWay.QQLOGIN) LoginWay.QQLOGIN else LoginWay.WXLOGIN)
                registerThirdLoginCallback()
            } else {
                showTip(if (loginWay == LoginWay.WXLOGIN) "未检测到微信，请确认是否已安装" else "未检测到QQ，请确认是否已安装")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun registerThirdLoginCallback() {
        SocialLoginManager.getInstance().setListener(object : SocialLoginManager.LoginListener {
            override fun onLoginSucceeded(target: LoginWay, data: LoginResult) {
                val params = HashMap<String, Any>()
                when (target) {
                    LoginWay.WXLOGIN -> {

                        StatService.onEvent(this@LoginActivity, StatEventIds.eventIds.wxLoginSuccess(), "success")
                        params["channel"] = ChannelHelper.getChannel(this@LoginActivity)
                        params["channelName"] = ChannelHelper.getChannel(this@LoginActivity)
                        params["uniqueId"] = DeviceInfo.getDeviceUuid(this@LoginActivity)
                        params["imei"] = DeviceInfo.getImei(this@LoginActivity)
                        // Kotlin's toString on a null value yields the text "null", so a missing
                        // token or id is sent as that string rather than left out.
                        params["openID"] = data.accessToken?.openid.toString()
                        params["unionid"] = data.accessToken?.unionid.toString()
                        // Third-party logins send device_type as the string "6" with login_code 0,
                        // while the code login sends the number 5 and the field value.
                        params["device_type"] = "6"
                        params["access_token"] = data.accessToken?.access_token.toString()
                        params["login_code"] = 0

                        login(target, params)
                    }
                    // The QQ request carries the same fields as the WX request, minus openID and
                    // unionid.
                    LoginWay.QQLOGIN -> {
                        StatService.onEvent(this@LoginActivity, StatEventIds.eventIds.qqLoginSuccess(), "success")
                        params["channel"] = ChannelHelper.getChannel(this@LoginActivity)
                        params["channelName"] = ChannelHelper.getChannel(this@LoginActivity)
                        params["uniqueId"] = DeviceInfo.getDeviceUuid(this@LoginActivity)
                        params["imei"] = DeviceInfo.getImei(this@LoginActivity)
                        params["device_type"] = "6"
                        params["access_token"] = data.accessToken?.access_token.toString()
                        params["login_code"] = 0
                        login(target, params)
                    }
                    else -> {
                    }
                }
            }

            override fun onLoginFailed(target: LoginWay, data: LoginResult) {
                showTip("登录失败")
            }

            override fun onLoginCancelled(target: LoginWay, data: LoginResult) {
                showTip("登录取消")
            }
        })
    }

    /**
     * Picks the view model call for target; CODELOGIN and QUICKLOGIN share vm.login, and any other
     * value gives null, so nothing is observed.
     */
    private fun login(target: LoginWay, params: HashMap<String, Any>) {
        val liveData: LiveData<ApiResponse<UserVO>>? = when (target) {
            LoginWay.CODELOGIN, LoginWay.QUICKLOGIN -> {
                vm.login(params)
            }
            LoginWay.QQLOGIN -> {
                vm.loginWithQq(params)
            }
            LoginWay.WXLOGIN -> {
                vm.loginWithWx(params)
            }
            else -> {
                null
            }
        }
        // The first response the observer receives clears this flag again.
        loadingState.value = true
        liveData?.observe(this, Observer {
            loadingState.value = false
            // Statuses 1 and 400 both count as success and store the user. Status 400 also marks
            // the user as killed and broadcasts user_killed. Status 1004 only shows the server
            // message, and any other status resets the SMS countdown so that a new code can be
            // requested.
            when (it?.status) {
                1 -> {
                    handleLoginSuccess(it.data)
                    showTip("登录成功")
                    // The red-package event is posted only when the nested hb_info value is
                    // present.
                    if (it.data?.hb_info?.hb_info != null) {
                        LiveEventBus.get<String>("red_package_success").post("")
                    }
                    userStorage.put("user_killed", false)
                }
                400 -> {
                    handleLoginSuccess(it.data)
                    showTip("登录成功")
                    userStorage.put("user_killed", true)
                    LiveEventBus.get<String>("user_killed").post("")
                    if (it.data?.hb_info?.hb_info != null) {
                        LiveEventBus.get<String>("red_package_success").post("")
                    }

                }
                // String concatenation turns a null message into the text "null" instead of
                // failing.
                1004->{
                    showTip(it.message + "")
                }
                else -> {
                    showTip("登录失败原因：${it.message}")
                    if (countDownTimer != null) {
                        countDownTimer!!.cancel()
                    }

                    // Brings back the get-code label that onTick2 hid.
                    tv_get_code_before.visibility = View.VISIBLE
                    tv_get_code_after.visibility = View.GONE
                }
            }
        })
    }

    /**
     * The order matters: fetchPersonInfo reads the user_token that saveUserInfo has just written.
     */
    private fun handleLoginSuccess(data: UserVO?) {
        saveUserInfo(data)
        fetchPersonInfo()
    }

    private fun saveUserInfo(data: UserVO?) {
        userStorage.put("user_login_state", true)
        userStorage.put("user_id", data?.id.toString())
        userStorage.put("user_name", data?.userid.toString())
        userStorage.put("user_token", data?.token.toString())
        userStorage.put("user_rp_state", data?.new_hongbao_status!!)
        userStorage.put("user_new_rp_msg", data.new_hongbao_message.toString())
        // An authname of 1 means a real name is set, and any nonzero rent_verify stores true for
        // pay verification, for example rent_verify 2.
        userStorage.put("user_has_real_name", data.authname == 1)
        userStorage.put("user_fact_name_hint", data.antiIndulge?.message.toString())
        userStorage.put("user_pay_verify_pay", data.rent_verify != 0)
    }

    /**
     * 登录获取
     */
    private fun submitLogin() {
        // The stat event is recorded on every tap, before any input is checked.
        StatService.onEvent(this, StatEventIds.eventIds.codeLoginSuccess(), "success")
        // The spaces inserted by the phone formatter are stripped, so "138 1234 5678" is sent as
        // 13812345678.
        val phone = et_phone.text.toString().replace(" ", "")
        val loginCode = et_code.text.toString()
        if (phone.isEmpty()) {
            showTip("请输入手机号")
            return
        }
        if (loginCode.isEmpty()) {
            showTip("请输入验证码")
            return
        }
        // The version check runs only once both fields are filled, and before the agreement state
        // is checked.
        AppVersionUtil.checkVersion(this)
        if (!isSelected) {
            showTip("请同意勾选星游协议")
            return
        }
        val params = HashMap<String, Any>()
        params["uniqueId"] = DeviceInfo.getDeviceUuid(this)
        params["phone"] = phone
        params["code"] = loginCode
        params["device_type"] = 5
        params["imei"] = DeviceInfo.getImei(this)
        params["login_code"] = this.login_code
        login(LoginWay.CODELOGIN, params)
    }

    private fun initCountDownTimer() {
        // Counts down 60 seconds in 1-second ticks; onTick2 shows whole remaining seconds, so
        // 42999 ms left shows 42.
        countDownTimer = TickCountDownTimer(60 * 1000, 1000, object : TickCountDownTimer.TickListener {
            override fun onTick2(millisUntilFinished: Long) {
                tv_get_code_before.visibility = View.GONE
                tv_get_code_after.isClickable = false
                tv_get_code_after.visibility = View.VISIBLE
                val currentTime = millisUntilFinished / 1000
                tv_get_code_after.text = "${currentTime.toString()}s后重新获取"
            }

            override fun onFinish2() {
                tv_get_code_after?.visibility = View.GONE
                tv_get_code_before?.visibility = View.VISIBLE
                tv_get_code_before?.text = "重新获取"
            }
        })
    }

    private fun listenEditText() {
        // Thirteen characters fit 11 digits plus the two spaces that the formatter inserts.
        et_phone.filters = arrayOf(InputFilter.LengthFilter(13))
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    val str: StringBuilder = StringBuilder()
                    val length = s.length

                    // Rebuilds the text, keeping any character at index 3 or 8 and every non-space
                    // elsewhere. It inserts a space before the character that brings the builder
                    // to length 4 or 9, so typing "1381" gives "138 1".
                    for (i in 0 until length) {
                        // 当输入第4个字符和第9个字符的时候，我们需要插入空格
                        if (i == 3 || i == 8 || s[i] != ' ') {
                            str.append(s[i])
                            if (str.length == 4 || str.length == 9) {
                                if (str[str.length - 1] != ' ') {
                                    str.insert(str.length - 1, ' ')
                                }
                            }
                        }
                    }
                    // 如果拼接好的字符串和原始的字符串不一样，那么就说明需要修改文本
                    if (str.toString() != s.toString()) {
                        // The cursor goes one past the edit point, then shifts around an inserted
                        // space. Typing the fourth digit of "1381" gives start 3, before 0 and a
                        // space at str[3], so index becomes 5, the end of "138 1".
                        var index = start + 1
                        // When start lies beyond the rebuilt text, the field is left exactly as
                        // typed.
                        if (start < str.length) {
                            // 光标移动
                            if (str[start] === ' ') {
                                // A before of 0 means characters were added, so the cursor jumps
                                // past the space; otherwise it steps back in front of it.
                                if (before === 0) {
                                    index++
                                } else {
                                    index--
                                }
                            } else {
                                // Deleting one character where no space sits moves the cursor back
                                // one place.
                                if (before === 1) {
                                    index--
                                }
                            }
                            // 修改文本
                            et_phone.setText(str.toString())
                            // setText fires this watcher again, but the rebuilt text already has
                            // its spaces, so the second pass finds no difference and stops.
                            et_phone.setSelection(index)
                        }
                    }
                    // Runs only for non-empty text, so clearing the phone field does not recolour
                    // the button from this watcher.
                    updateLoginButton()
                }
            }
        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recolours the login button after every change to the code field.
                updateLoginButton()
            }
        })
    }

    /**
     * 发获取短信验证码
     */
    private fun sendSmsCode() {
        val phone = et_phone.text.toString().replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            showTip("请输入手机号")
            return
        }
        if (!com.quamedex.zhw.pro.util.PhoneUtils.isPhoneNumber(phone)) {
            showTip("请输入正确的手机号")
            return
        }
        val params = HashMap<String, Any>()
        // The payload is a JSON object holding the stripped phone and the current Unix time in
        // seconds, encrypted by Rc4Cipher and sent as the single value field.
        val date = DateUtils.toUnixSeconds(Date())
        val jsonObject = JSONObject()
        var value = ""
        try {
            jsonObject.put("phone", phone)
            jsonObject.put("timestamp", date)
            value = Rc4Cipher.encrypt(jsonObject.toString(), "RC4_KEY_PLACEHOLDER")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        params["value"] = value
        loadingState.value = true

        vm.requestSmsCode(params).observe(this, Observer {
            loadingState.value = false
            when (it?.status) {
                1 -> {
                    // The countdown starts only on status 1, so a rejected request leaves the
                    // get-code label available.
                    countDownTimer?.start()
                    showTip("短信验证码已发送")
                }
                else -> {
                    showTip(it.message.toString())
                }
            }
        })
    }

    /**
     * 手机号和验证码都已填写时点亮登录按钮
     */
    private fun updateLoginButton() {
        // Only the background and the text colour change here; submitLogin runs its own
        // empty-field checks.
        val hasPhone = !TextUtils.isEmpty(et_phone.text.toString().trim())
        val hasCode = !TextUtils.isEmpty(et_code.text.toString().trim())
        if (hasPhone && hasCode) {
            btn_login.setBackgroundResource(R.drawable.login_btn_bg)
            btn_login.setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            btn_login.setBackgroundResource(R.drawable.login_btn_bg_gray)
            btn_login.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
        }
    }


    /**
     * Nullable fields pass through toString, so a missing value is stored as the text "null".
     */
    private fun saveProfile(data: PersonInfoVO?) {
        userStorage.put("user_photo_img", data?.jkx_ll.toString())
        userStorage.put("user_alias", data?.jkx_username.toString())
        userStorage.put("user_sex", data?.sex.toString())
        userStorage.put("user_birthday", data?.birthday.toString())
        userStorage.put("user_phone", data?.jkx_userphone.toString())
        userStorage.put("user_real_name", data?.jkx_rname.toString())
        userStorage.put("user_card_id", data?.jkx_usercard.toString())
        userStorage.put("user_money", data?.jkx_usermoney.toString())
        val paypassword = data?.jkx_userjymm.toString()
        // Because toString maps null to "null", that literal is checked along with emptiness, so a
        // null jkx_userjymm stores false.
        val flag = paypassword != null && paypassword != "null" && !TextUtils.isEmpty(paypassword)
        userStorage.put("user_has_pay_password", flag)
        // Here a rent_verify of 0 turns quick pay on, the reverse of how saveUserInfo derives
        // user_pay_verify_pay from the same field.
        userStorage.put("user_has_quick_pay", (data != null && data.rent_verify==0))
        val cardId = data?.jkx_usercard.toString()
        val cardIdFlag = cardId != null && cardId != "null" && !TextUtils.isEmpty(cardId)
        userStorage.put("user_has_card_id", cardIdFlag)
        userStorage.put("user_quick_pay_red_line", data?.pay_line!!)
        userStorage.put("user_verify", cardIdFlag)
        userStorage.put("user_closed", (data != null && data.close == 1))
        userStorage.put("user_verify_status", data?.antiIndulge?.status!!)
        // A missing age counts as 1 and stores false, while an age of 18 stores true.
        userStorage.put("user_is_big_people",(data?.user_id_age?:1)>17)
        Logger.i("支付密码:" + flag + ",快速支付:" + data?.rent_verify.toString() + ",免密红线:" + data?.pay_line.toString() + ",实名认证:" + cardIdFlag + ",实名认证弹框提示状态:" + data?.antiIndulge?.status!! +
                ",昵称：" + data?.jkx_username + ",性别：" + data?.sex + ",生日：" + data?.birthday + ",头像:" + data?.jkx_ll + ",防沉迷状态：" + data?.antiIndulge?.status!! + ",防沉迷信息：" + data?.antiIndulge?.message+ ",年龄：" + (data?.user_id_age
                ?: 0)+ ",是否成年：" + (userStorage.get("user_is_big_people", false) as Boolean)
                + ",一键登录开关:" + (userStorage.get("user_one_click_switch", false)))
    }

    /**
     * Sends the token that saveUserInfo stored. On status 1 it saves the profile, opens
     * MainActivity and closes this screen; otherwise it shows the message and the user stays here.
     */
    private fun fetchPersonInfo() {
        val params = HashMap<String, String>()
        params["token"] = userStorage.get("user_token","").toString()
        loadingState.value = true
        vm.fetchPersonInfo(params).observe(this, Observer {
            loadingState.value = false
            when (it?.status) {
                1 -> {
                    saveProfile(it?.data)
                    openMainActivity()
                    finish()
                }
                else -> {
                    showTip(it.message.toString())
                }
            }
        })
    }

    private fun openMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        // MainActivity receives loginState set to true.
        mainIntent.putExtra("loginState", true)
        startActivity(mainIntent)
    }
}
