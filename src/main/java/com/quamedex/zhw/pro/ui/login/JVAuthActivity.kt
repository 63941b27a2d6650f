/*
 * Drives the one-click login flow from an activity shrunk to a single pixel, falling back to
 * LoginActivity when the stored one-click switch is off or the verification SDK reports an
 * unhandled result. startOneClickLogin registers the social-login listener, applies the custom
 * auth UI and calls JVerificationInterface.loginAuth. A usable result, or a social login, builds a
 * parameter map for startLogin, which observes the matching LoginVM LiveData. A successful
 * response flows through handleLoginSuccess into saveUserInfo, then fetchPersonInfo,
 * savePersonInfo and openMainActivity. userStorage is the shared state: the token written in
 * saveUserInfo is read back by fetchPersonInfo, and authHandled is shared between the verify
 * callback and the quick-login response handler.
 */
package com.quamedex.zhw.pro.ui.login

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.MainActivity
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.login.LoginWay
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.social.SocialLoginManager
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.util.ChannelHelper
import com.quamedex.zhw.pro.util.DeviceInfo
import com.quamedex.zhw.pro.util.LoginViewConfig
import com.quamedex.zhw.pro.vo.HbInfoBean
import com.quamedex.zhw.pro.vo.PersonInfoVO
import com.quamedex.zhw.pro.vo.UserVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import com.telvarix.social.core.model.LoginResult
import java.util.HashMap

/**
 * 一键登录占位页
 */
class JVAuthActivity : BaseAppCompatActivity() {

    /**
     * Created on first access from ViewModelProviders scoped to this activity, then cached by
     * lazy, so every vm call in this class uses one LoginVM instance.
     */
    private val vmLazy by lazy { ViewModelProviders.of(this).get(LoginVM::class.java) }

    /**
     * Every network call in this activity goes through this getter, which returns the lazily
     * created view model.
     */
    val vm: LoginVM
        get() {
            return this.vmLazy
        }

    /** 已提交一键登录 p_token，防止重复请求 */
    private var authHandled = false

    override fun getContentViewId(): Int {
        return R.layout.activity_jv_auth
    }

    /**
     * Pins the window to the top-left corner with a 1x1 size so this activity takes up a single
     * pixel while the SDK auth page or LoginActivity is in front.
     */
    override fun initData() {
        val window = window
        window.setGravity(Gravity.LEFT or Gravity.TOP)
        val layoutParams = window.attributes
        layoutParams.x = 0
        layoutParams.y = 0
        layoutParams.height = 1
        layoutParams.width = 1
        window.attributes = layoutParams
    }

    /**
     * The switch defaults to false when it was never stored, so a fresh install takes the
     * LoginActivity branch.
     */
    override fun initEvent() {
        val oneClickLogin: Boolean = userStorage.get("user_one_click_switch", false) as Boolean
        if (oneClickLogin) {
            startOneClickLogin()
        } else {
            // Finishing right after starting LoginActivity keeps this placeholder off the back
            // stack.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * 按登录方式发起登录请求并处理返回结果
     */
    private fun startLogin(loginWay: LoginWay?, map: HashMap<String, Any>) {
        // Picks the LoginVM call from loginWay: CODELOGIN and QUICKLOGIN both use login, WXLOGIN
        // uses loginWithWx and QQLOGIN uses loginWithQq, while null or any other way sends
        // nothing. Every observer treats status 1 and 400 as success; 400 also marks the user as
        // killed. Status 1004 shows the bare server message, and any other status shows it with a
        // failure prefix. Only the QUICKLOGIN observer has a separate 1002 branch.
        when (loginWay) {
            LoginWay.CODELOGIN -> {
                // Each call registers a new observer tied to this activity's lifecycle, so the
                // callback stops when the activity is destroyed.
                vm.login(map).observe(this, Observer<ApiResponse<UserVO>> { data ->
                    val status: Int? = data?.status
                    if (status == 1) {
                        // handleLoginSuccess stores the user and starts the profile fetch; the tip
                        // and the events below run without waiting for that fetch.
                        handleLoginSuccess(data.data)
                        showTip("登录成功")
                        val hbBean: HbInfoBean? =
                                data.data?.hb_info?.hb_info
                        if (hbBean != null) {
                            // The empty string is only a signal. It is posted only when the nested
                            // hb_info object is present.
                            LiveEventBus.get<String>("red_package_success").post("")
                        }
                        // Clears the flag on a status-1 login, so a value left over from an
                        // earlier status-400 login does not persist.
                        userStorage.put("user_killed", false)
                    } else if (status == 400) {
                        handleLoginSuccess(data.data)
                        showTip("登录成功")
                        // The flag is stored before the event is posted, so a subscriber that
                        // reads user_killed on receipt sees true.
                        userStorage.put("user_killed", true)
                        LiveEventBus.get<String>("user_killed").post("")
                        val hbBean: HbInfoBean? =
                                data.data?.hb_info?.hb_info
                        if (hbBean != null) {
                            LiveEventBus.get<String>("red_package_success").post("")
                        }
                    } else if (status == 1004) {
                        // Appending an empty string turns a null message into the text null rather
                        // than passing null to showTip.
                        showTip(data.message + "")
                    } else {
                        showTip("登录失败原因：" + data.message)
                    }
                })
            }
            LoginWay.QUICKLOGIN -> {
                vm.login(map).observe(this, Observer<ApiResponse<UserVO>> { data ->
                    val status: Int? = data?.status
                    if (status == 1) {
                        handleLoginSuccess(data.data)
                        showTip("登录成功")
                        val hbBean: HbInfoBean? =
                                data.data?.hb_info?.hb_info
                        if (hbBean != null) {
                            LiveEventBus.get<String>("red_package_success").post("")
                        }
                        userStorage.put("user_killed", false)
                    } else if (status == 400) {
                        handleLoginSuccess(data.data)
                        showTip("登录成功")
                        userStorage.put("user_killed", true)
                        LiveEventBus.get<String>("user_killed").post("")
                        val hbBean: HbInfoBean? =
                                data.data?.hb_info?.hb_info
                        if (hbBean != null) {
                            LiveEventBus.get<String>("red_package_success").post("")
                        }
                    } else if (status == 1004) {
                        showTip(data.message + "")
                    } else if (loginWay == LoginWay.QUICKLOGIN && data.status == 1002) {
                        authHandled = false
                        JVerificationInterface.dismissLoginAuthActivity()
                        finish()
                        startActivity(Intent(this, LoginActivity::class.java))
                    } else {
                        showTip("登录失败原因：" + data.message)
                    }
                })
            }
            // 微信登录
            LoginWay.WXLOGIN -> {
                // Sends the WeChat parameter map built in registerSocialLoginCallbacks.
                vm.loginWithWx(map)
                        .observe(this, Observer<ApiResponse<UserVO>> { data ->
                            val status: Int? = data?.status
                            if (status == 1) {
                                handleLoginSuccess(data.data)
                                showTip("登录成功")
                                val hbBean: HbInfoBean? =
                                        data.data?.hb_info?.hb_info
                                if (hbBean != null) {
                                    LiveEventBus.get<String>("red_package_success").post("")
                                }
                                userStorage.put("user_killed", false)
                            } else if (status == 400) {
                                handleLoginSuccess(data.data)
                                showTip("登录成功")
                                userStorage.put("user_killed", true)
                                LiveEventBus.get<String>("user_killed").post("")
                                val hbBean: HbInfoBean? =
                                        data.data?.hb_info?.hb_info
                                if (hbBean != null) {
                                    LiveEventBus.get<String>("red_package_success").post("")
                                }
                            } else if (status == 1004) {
                        showTip(data.message + "")
                    } else {
                                showTip("登录失败原因：" + data.message)
                            }
                        })
            }
            LoginWay.QQLOGIN -> {
                // Sends the QQ parameter map built in registerSocialLoginCallbacks.
                vm.loginWithQq(map).observe(this, Observer<ApiResponse<UserVO>> { data ->
                    val status: Int? = data?.status
                    if (status == 1) {
                        handleLoginSuccess(data.data)
                        showTip("登录成功")
                        val hbBean: HbInfoBean? =
                                data.data?.hb_info?.hb_info
                        if (hbBean != null) {
                            LiveEventBus.get<String>("red_package_success").post("")
                        }
                        userStorage.put("user_killed", false)
                    } else if (status == 400) {
                        handleLoginSuccess(data.data)
                        showTip("登录成功")
                        userStorage.put("user_killed", true)
                        LiveEventBus.get<String>("user_killed").post("")
                        val hbBean: HbInfoBean? =
                                data.data?.hb_info?.hb_info
                        if (hbBean != null) {
                            LiveEventBus.get<String>("red_package_success").post("")
                        }
                    } else if (status == 1004) {
                        showTip(data.message + "")
                    } else {
                        showTip("登录失败原因：" + data.message)
                    }
                })
            }
            else -> Unit
        }
    }

    /**
     * vo and vo.new_hongbao_status must be non-null because both are forced with !!. Nullable
     * fields written with toString() are stored as the text null when absent.
     */
    private fun saveUserInfo(vo: UserVO?) {
        userStorage.put("user_login_state", true)
        userStorage.put("user_id", vo?.id.toString())
        userStorage.put("user_name", vo?.userid.toString())
        userStorage.put("user_token", vo?.token.toString())
        userStorage.put("user_rp_state", vo!!.new_hongbao_status!!)
        userStorage.put("user_new_rp_msg", vo.new_hongbao_message.toString())
        // authname 1 stores true, and any other value stores false. A rent_verify of 0 stores
        // user_pay_verify_pay as false, and any non-zero value stores true.
        userStorage.put("user_has_real_name", vo.authname == 1)
        userStorage.put("user_fact_name_hint", vo.antiIndulge?.message.toString())
        userStorage.put("user_pay_verify_pay", (vo.rent_verify != 0))
    }

    /**
     * Saving comes first because fetchPersonInfo reads user_token from userStorage, and that value
     * is written in saveUserInfo.
     */
    private fun handleLoginSuccess(vo: UserVO?) {
        saveUserInfo(vo)
        fetchPersonInfo()
    }

    private fun fetchPersonInfo() {
        val map = HashMap<String, String>()
        // A missing token is read as the empty-string default.
        map["token"] = userStorage.get("user_token", "").toString()
        // Only status 1 continues to the main screen. Any other status shows the message and
        // leaves this activity open.
        vm.fetchPersonInfo(map)
                .observe(this, Observer<ApiResponse<PersonInfoVO>> { data ->
                    val status: Int? = data?.status
                    if (status == 1) {
                        savePersonInfo(data.data)
                        openMainActivity()
                        // MainActivity is started before the SDK page is dismissed and this
                        // activity finished, so the flow always has a screen to land on.
                        JVerificationInterface.dismissLoginAuthActivity()
                        finish()
                    } else {
                        showTip(data.message.toString())
                    }
                })
    }

    /**
     * Fields are stored through toString(), so a null field becomes the text null. The boolean
     * flags therefore count both null and empty as absent. For example, a jkx_usercard of null or
     * an empty string stores user_has_card_id false, and any other text stores true.
     */
    private fun savePersonInfo(vo: PersonInfoVO?) {
        userStorage.put("user_photo_img", vo?.jkx_ll.toString())
        userStorage.put("user_alias", vo?.jkx_username.toString())
        userStorage.put("user_sex", vo?.sex.toString())
        userStorage.put("user_birthday", vo?.birthday.toString())
        userStorage.put("user_phone", vo?.jkx_userphone.toString())
        userStorage.put("user_real_name", vo?.jkx_rname.toString())
        userStorage.put("user_card_id", vo?.jkx_usercard.toString())
        userStorage.put("user_money", vo?.jkx_usermoney.toString())
        userStorage.put(
                "user_has_pay_password",
                !(vo?.jkx_userjymm.toString() == "null" ||
                TextUtils.isEmpty(vo?.jkx_userjymm.toString()))
        )
        // user_has_quick_pay is true only for a non-null vo whose rent_verify is exactly 0.
        userStorage.put(
                "user_has_quick_pay",
                vo != null && vo.rent_verify == 0
        )
        userStorage.put(
                "user_has_card_id",
                (!(vo?.jkx_usercard.toString() == "null" ||
                TextUtils.isEmpty(vo?.jkx_usercard.toString())))
        )
        // vo and vo.pay_line must be non-null here. user_verify uses the same card-id test as
        // user_has_card_id.
        userStorage.put("user_quick_pay_red_line", vo!!.pay_line!!)
        userStorage.put(
                "user_verify",
                (!(vo?.jkx_usercard.toString() == "null" ||
                TextUtils.isEmpty(vo?.jkx_usercard.toString())))
        )
        userStorage.put("user_closed", vo != null && vo.close == 1)
        // vo.antiIndulge and its status must be non-null, because the safe call is followed by !!.
        userStorage.put("user_verify_status", vo!!.antiIndulge?.status!!)
        // The age check is strict: an age of 18 stores true and an age of 17 stores false.
        userStorage.put(
                "user_is_big_people",
                vo.user_id_age > 17
        )
        // user_is_big_people is read back from storage, so the log shows the value just written
        // above.
        Logger.i(
                "支付密码:" +
                        (!(vo?.jkx_userjymm.toString() == "null" ||
                                TextUtils.isEmpty(vo?.jkx_userjymm.toString()))) +
                        ",快速支付:" + vo.rent_verify +
                        ",免密红线:" + vo.pay_line!! +
                        ",实名认证:" + (!(vo?.jkx_usercard.toString() == "null" ||
                        TextUtils.isEmpty(vo?.jkx_usercard.toString()))) +
                        ",实名认证弹框提示状态:" + vo.antiIndulge?.status!! +
                        ",昵称：" + vo.jkx_username.toString() +
                        ",性别：" + vo.sex +
                        ",生日：" + vo.birthday +
                        ",头像:" + vo.jkx_ll.toString() +
                        ",防沉迷状态：" + vo.antiIndulge?.status!! +
                        ",防沉迷信息：" + vo.antiIndulge?.message.toString() +
                        ",年龄：" + vo.user_id_age +
                        ",是否成年：" + (userStorage.get("user_is_big_people", false) as Boolean) +
                        ",一键登录开关:" + userStorage.get("user_one_click_switch", false)
        )
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // The loginState extra tells MainActivity that it was opened after a login.
        intent.putExtra("loginState", true)
        startActivity(intent)
    }

    private fun registerSocialLoginCallbacks() {
        // The listener only builds and submits requests for QQLOGIN and WXLOGIN; any other way
        // reaching onLoginSucceeded is ignored.
        SocialLoginManager.getInstance().setListener(object : SocialLoginManager.LoginListener {
            override fun onLoginSucceeded(loginWay: LoginWay, result: LoginResult) {
                val map = HashMap<String, Any>()
                when (loginWay) {
                    LoginWay.QQLOGIN -> {
                        // A Baidu statistics event is recorded before the login request is sent.
                        StatService.onEvent(this@JVAuthActivity, StatEventIds.qqLoginSuccess(), "success")
                        map["channel"] = ChannelHelper.getChannel(this@JVAuthActivity)
                        // channel and channelName carry the same value from ChannelHelper.
                        map["channelName"] = ChannelHelper.getChannel(this@JVAuthActivity)
                        map["uniqueId"] = DeviceInfo.getDeviceUuid(this@JVAuthActivity)
                        map["imei"] = DeviceInfo.getImei(this@JVAuthActivity)
                        // device_type is sent as the string "6" and login_code as the integer 0.
                        // The quick-login map uses different types for these keys.
                        map["device_type"] = "6"
                        // A null accessToken or token field is sent as the text null, because
                        // toString() is called on the nullable value.
                        map["access_token"] = result.accessToken?.access_token.toString()
                        map["login_code"] = 0
                        startLogin(loginWay, map)
                    }
                    LoginWay.WXLOGIN -> {
                        StatService.onEvent(this@JVAuthActivity, StatEventIds.wxLoginSuccess(), "success")
                        map["channel"] = ChannelHelper.getChannel(this@JVAuthActivity)
                        map["channelName"] = ChannelHelper.getChannel(this@JVAuthActivity)
                        map["uniqueId"] = DeviceInfo.getDeviceUuid(this@JVAuthActivity)
                        map["imei"] = DeviceInfo.getImei(this@JVAuthActivity)
                        // The WeChat map adds openID and unionid to the keys also sent for QQ.
                        map["openID"] = result.accessToken?.openid.toString()
                        map["unionid"] = result.accessToken?.unionid.toString()
                        map["device_type"] = "6"
                        map["access_token"] = result.accessToken?.access_token.toString()
                        map["login_code"] = 0
                        startLogin(loginWay, map)
                    }
                    else -> Unit
                }
            }

            // Failure and cancellation only show a tip and leave the activity in place.
            override fun onLoginFailed(loginWay: LoginWay, result: LoginResult) {
                showTip("登录失败")
            }

            override fun onLoginCancelled(loginWay: LoginWay, result: LoginResult) {
                showTip("登录取消")
            }
        })
    }

    private fun startOneClickLogin() {
        // The social-login listener is registered before the auth page opens.
        registerSocialLoginCallbacks()
        // The custom UI is set before loginAuth so that the auth page it opens uses this
        // configuration.
        JVerificationInterface.setCustomUIWithConfig(
                LoginViewConfig.buildLoginUiConfig(this)
        )
        JVerificationInterface.loginAuth(
                this,
                false,
                object : VerifyListener {
                    override fun onResult(code: Int, content: String?, operator: String?) {
                        when {
                            // Only the first 6000 result with non-empty content is submitted. The
                            // flag is set before the request so that a repeated callback cannot
                            // send a second login. Empty content returns without setting the flag,
                            // so a later result can still be submitted.
                            code == 6000 && !authHandled -> {
                                if (TextUtils.isEmpty(content)) {
                                    return
                                }
                                authHandled = true
                                val map = HashMap<String, Any>()
                                map["uniqueId"] = DeviceInfo.getDeviceUuid(this@JVAuthActivity)
                                // Unlike the social-login maps, device_type is sent here as the
                                // integer 5 and login_code as the string "0".
                                map["device_type"] = 5
                                map["imei"] = DeviceInfo.getImei(this@JVAuthActivity)
                                map["login_code"] = "0"
                                map["jpush"] = 1
                                // The SDK's content string is sent as p_token; the emptiness check
                                // above makes the !! safe.
                                map["p_token"] = content!!
                                map["version"] = AppVersionUtil.getVersion(this@JVAuthActivity)
                                startLogin(LoginWay.QUICKLOGIN, map)
                            }
                            // 6002, 6004 and 6006 return without any action, leaving the auth page
                            // and this activity as they are.
                            code == 6002 -> return
                            code == 6004 -> return
                            code == 6006 -> return
                            else -> {
                                // Any other result closes the SDK page, finishes this activity and
                                // falls back to LoginActivity.
                                JVerificationInterface.dismissLoginAuthActivity()
                                finish()
                                startActivity(Intent(this@JVAuthActivity, LoginActivity::class.java))
                            }
                        }
                    }
                },
                object : AuthPageEventListener() {
                    // 授权页面与关闭事件回调
                    override fun onEvent(cmd: Int, msg: String?) {
                        // For cmd 1 this closes the auth page and finishes without opening
                        // LoginActivity.
                        if (cmd == 1) {
                            JVerificationInterface.dismissLoginAuthActivity()
                            finish()
                        }
                    }
                }
        )
    }

}
