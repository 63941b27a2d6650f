/*
 * Binds a phone number to an account: the user types a phone, asks for an SMS code, then submits
 * the phone and code. Whether the launching intent carries a "token" extra picks the layout in
 * getContentViewId, and initEvent reads the flag set there to choose which token goes with both
 * BindPhoneVM requests. A 60-second countdown replaces the request-code label with a ticking one
 * after a successful send, and it is cancelled when the bind fails or the screen is destroyed.
 * Text watchers on both fields restyle the bind button.
 */
package com.quamedex.zhw.pro.ui.personinfo

import android.app.Activity
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.util.Rc4Cipher
import com.quamedex.zhw.pro.util.PhoneUtils
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.util.DateUtils
import com.quamedex.zhw.pro.widget.SimpleTextWatcher
import app.countdown.TickCountDownTimer as SmsCountDownTimer
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener

import kotlinx.android.synthetic.main.activity_bind_phone.*

import org.json.JSONException
import org.json.JSONObject

class BindPhoneActivity : BaseAppCompatActivity(), LazyClickListener {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so it
     * outlives configuration changes.
     */
    val vm by lazy {
        ViewModelProvider(this).get(BindPhoneVM::class.java)
    }

    /**
     * Built in initCountDownTimer and nullable, so onDestroy and submitBind use safe calls on it.
     */
    var countDownTimer: SmsCountDownTimer? = null

    /**
     * Sent with both requests; initEvent fills it from the intent extra or the stored
     * "user_token".
     */
    private var token: String? = ""
    private var hasThirdPartyToken = false

    override fun getContentViewId(): Int {
        // Side effect: the flag set here is read later by initEvent.
        hasThirdPartyToken = !TextUtils.isEmpty(intent.getStringExtra("token"))
        return if (hasThirdPartyToken) {
            R.layout.activity_bind_phone_third
        } else {
            R.layout.activity_bind_phone
        }
    }

    fun initCountDownTimer() {
        // The timer runs 60000 ms with 1000 ms ticks; a tick at 45300 ms left shows 45 because of
        // integer division.
        countDownTimer = SmsCountDownTimer(60 * 1000, 1000, object : SmsCountDownTimer.TickListener {
            override fun onFinish2() {
                // On finish, the clickable request label comes back with resend text.
                tv_get_code_after?.visibility = View.GONE
                tv_get_code_before?.visibility = View.VISIBLE
                tv_get_code_before?.text = "重新获取"
            }

            override fun onTick2(millisUntilFinished: Long) {
                tv_get_code_before.visibility = View.GONE
                // The ticking label has a listener but is made non-clickable, and onLazyClick has
                // no branch for its id.
                tv_get_code_after.isClickable = false
                tv_get_code_after.visibility = View.VISIBLE
                tv_get_code_after.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
            }
        })
    }

    override fun initEvent() {
        tv_get_code_before.setOnClickListener(this)
        tv_get_code_after.setOnClickListener(this)
        btn_bind_phone.setOnClickListener(this)
        initTitleBar()

        initCountDownTimer()

        addTextWatchers()

        // A token passed in the intent takes precedence over the stored user token.
        token = if (hasThirdPartyToken) {
            intent.getStringExtra("token")
        } else {
            userStorage.get("user_token", "") as String
        }
    }

    private fun addTextWatchers() {
        et_phone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBindButton()
            }
        })
        et_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBindButton()
            }
        })
    }

    private fun initTitleBar() {
        titleBar?.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        })
    }

    /**
     * Explicitly uses LazyClickListener's default onClick implementation.
     */
    override fun onClick(v: View?) = super<LazyClickListener>.onClick(v)

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks from updating views after the activity is destroyed.
        countDownTimer?.cancel()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_code_before -> {
                sendVerifyCode()
            }
            R.id.btn_bind_phone -> {
                submitBind()
            }
        }
    }

    private fun sendVerifyCode() {
        // An empty phone and a malformed phone get different tips, and neither sends a request.
        if (et_phone.text.toString().isEmpty()) {
            showTip("请输入手机号")
            return
        }
        if (!PhoneUtils.isPhoneNumber(et_phone.text.toString())) {
            showTip("请输入正确的手机号")
            return
        }

        // The phone and a Unix-seconds timestamp are packed as JSON and encrypted with Rc4Cipher,
        // then sent with step 1.
        val json = JSONObject()
        var encodeData: String
        try {
            val phone = et_phone.text.toString().trim()
            json.put("phone", phone)
            json.put("timestamp", DateUtils.toUnixSeconds(java.util.Date()))
            encodeData = Rc4Cipher.encrypt(json.toString(), "YOUR_RC4_KEY")
        } catch (e: JSONException) {
            e.printStackTrace()
            encodeData = ""
        }


        // The loading indicator stays on until the LiveData emits a response.
        loadingState.value = true
        vm.requestBindCode(token!!, encodeData, 1).observe(this, Observer { apiResponse ->
            loadingState.value = false
            if (apiResponse?.status == 1) {
                // The countdown starts only on status 1; any other status shows the server message
                // if one is present.
                countDownTimer?.start()
                showTip("验证码发送成功")
            } else {
                apiResponse?.message?.let { showTip(it) }
            }
        })
    }

    private fun submitBind() {
        // The code is checked first and then the phone format, the reverse of sendVerifyCode's
        // order.
        if (TextUtils.isEmpty(et_code.text.toString())) {
            showTip("请输入验证码")
            return
        }
        if (!PhoneUtils.isPhoneNumber(et_phone.text.toString())) {
            showTip("请输入正确的手机号")
            return
        }

        loadingState.value = true
        // The phone and code are trimmed and sent as plain strings, unlike the encrypted payload
        // in sendVerifyCode.
        vm.bindPhone2(token!!, et_phone.text.toString().trim(), et_code.text.toString().trim()).observe(this, Observer { apiResponse ->
            loadingState.value = false
            if (apiResponse?.status == 1) {
                // RESULT_OK tells the caller the bind succeeded, and the stored "user_phone" takes
                // the untrimmed field text.
                setResult(Activity.RESULT_OK)
                showTip("绑定成功")
                finish()
                userStorage.put("user_phone", et_phone.text.toString())
            } else {
                setResult(Activity.RESULT_CANCELED)
                showTip(apiResponse.message.toString())
                // A failed bind resets the countdown so the user can request a new code right
                // away.
                countDownTimer?.cancel()
                tv_get_code_before?.visibility = View.VISIBLE
                tv_get_code_after?.visibility = View.GONE
            }
        })

    }

    /**
     * This only changes colours and never disables the button, so submitBind does its own
     * validation.
     */
    private fun updateBindButton() {
        // Both fields are trimmed first, so text made only of spaces counts as empty.
        val hasPhone = !TextUtils.isEmpty(et_phone.text.toString().trim())
        val hasCode = !TextUtils.isEmpty(et_code.text.toString().trim())
        if (hasPhone && hasCode) {
            btn_bind_phone.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg))
            btn_bind_phone.setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            btn_bind_phone.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg_gray))
            btn_bind_phone.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
        }
    }
}
