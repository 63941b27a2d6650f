/*
 * Drives the reset-pay-password screen, where the user requests an SMS code for a phone number and
 * then submits phone, code and a six-character new password. initEvent wires the clicks, creates
 * the 60-second resend timer and attaches input watchers, and it must run before any click so that
 * the timer exists when sendSmsCode starts it. onLazyClick reads the fields and dispatches to
 * sendSmsCode, resetPayPassword or the visibility toggle. Both requests go through the lazily
 * created PayPasswordVM and set loadingState around the call. A failed reset cancels the timer and
 * shows the send-code label again.
 */
package com.quamedex.zhw.pro.ui.paypassword

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import app.countdown.TickCountDownTimer
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.util.PhoneUtils
import com.quamedex.zhw.pro.util.DateUtils
import com.quamedex.zhw.pro.util.Rc4Cipher
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener

import java.util.Date
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class ForgetPayPasswordActivity : BaseAppCompatActivity(), LazyClickListener {
    /**
     * The view model is not built until `vm` is first read, and that happens only inside click
     * handlers.
     */
    private val vmLazy = lazy(VmProvider(this))

    var countDownTimer: TickCountDownTimer? = null
    /**
     * True means the password is masked and the next toggle reveals it; togglePasswordVisibility
     * flips the flag after each switch.
     */
    var showPassword = true

    private fun bindTitleBar() {
        findViewById<TitleBar?>(R.id.titleBar)
            ?.setOnTitleBarClickListener(object : TitleBarClickListener {
                override fun onBackClick(v: View) {
                    finish()
                }
            })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_forget_pay_password
    }

    override fun initEvent() {
        // 获取验证码
        findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_before)
            ?.setOnClickListener(this)
        findViewById<AppCompatImageView?>(R.id.iv_password_switch)?.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.btn_submit)?.setOnClickListener(this)

        bindTitleBar()
        // The timer is created here, before any click, so that sendSmsCode can start it and
        // resetPayPassword can cancel it; both reach it through ?. on the nullable field.
        initCountDownTimer()
        bindInputListeners()
    }

    override fun onClick(v: View?) {
        // The qualifier picks the LazyClickListener default implementation of onClick as the one
        // to run.
        super<LazyClickListener>.onClick(v)
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_pay_code_before -> {
                sendSmsCode(
                    findViewById<AppCompatEditText?>(R.id.et_phone)?.text.toString().trim()
                )
            }

            R.id.iv_password_switch -> {
                // Passes the stored flag, so the branch taken depends on the previous toggle and
                // not on the field's current transformation.
                togglePasswordVisibility(showPassword)
            }

            R.id.btn_submit -> {
                // 获取输入框内容
                val phone =
                    findViewById<AppCompatEditText?>(R.id.et_phone)?.text.toString().trim()
                val code =
                    findViewById<AppCompatEditText?>(R.id.et_code)?.text.toString().trim()
                val password = findViewById<AppCompatEditText?>(R.id.et_password)?.text.toString().trim()

                resetPayPassword(phone, code, password)

            }
        }
    }
    val vm: PayPasswordVM
        get() = vmLazy.value

    /**
     * The checks run in order, and the first failure shows its tip and returns; an empty phone is
     * therefore reported even when the code is also empty.
     */
    private fun resetPayPassword(phone: String, code: String, password: String) {
        if (phone.isEmpty()) {
            showTip("手机号不能为空")
            return
        }
        if (code.isEmpty()) {
            showTip("验证码不能为空")
            return
        }
        if (password.isEmpty()) {
            showTip("新密码不能为空")
            return
        }
        // Only the length is compared: 12345 stops here with a tip, while 123456 goes on to the
        // request.
        if (password.length != 6) {
            showTip("密码长度要是6位数字哦")
            return
        }

        val hashMap = HashMap<String, Any>()

        var token = userStorage.get("user_token", "") as String
        hashMap["token"] = token
        hashMap["phone"] = phone
        hashMap["code"] = code
        // The screen has one password field, so the same value fills both the new-password key and
        // the checkpwd key.
        hashMap["newpaw"] = password
        hashMap["checkpwd"] = password

        // Set before observing and cleared in the first emission, whatever status it carries.
        loadingState.value = true
        vm.forgetPayPassword2(hashMap).observe(this@ForgetPayPasswordActivity) {
            loadingState.value = false
            if (it.status == 1) {
                showTip("重置支付密码成功")
                finish()
            } else {
                showTip(it.message.toString())
                // On failure the countdown stops and the send-code label comes back, so the user
                // can request a fresh code at once instead of waiting out the 60 seconds.
                countDownTimer?.cancel()
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_before)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_after)?.visibility =
                    View.GONE
            }
        }
    }

    private fun sendSmsCode(phone: String?) {
        if (TextUtils.isEmpty(phone)) {
            showTip("请输入手机号")
            return
        }

        // Null or empty input has already returned above; this block only adds the format check.
        phone?.let {
            if (!PhoneUtils.isPhoneNumber(it)) {
                showTip("请输入正确的手机号")
                return
            }
        }

        // The phone and a Unix-seconds timestamp go into one JSON object, which is encrypted as a
        // whole into `value`; only token and system are sent outside it.
        val jsonObject = JSONObject()
        try {
            val hashMap = HashMap<String, Any>()
            jsonObject.put("phone", phone)
            val unixSeconds = DateUtils.instance.toUnixSeconds(Date())
            jsonObject.put("timestamp", unixSeconds)
            var token = userStorage.get("user_token", "") as String
            hashMap["token"] = token

            val content = Rc4Cipher.encrypt(jsonObject.toString(), "RC4_KEY_PLACEHOLDER")
            hashMap["value"] = content
            hashMap["system"] = 1
            loadingState.value = true
            vm.fetchPayCode(hashMap).observe(this@ForgetPayPasswordActivity) {
                loadingState.value = false
                if (it?.status == 1) {
                    // The countdown starts only when the send is confirmed; on failure the
                    // send-code label stays usable.
                    countDownTimer?.start()
                } else {
                    showTip(it.message.toString())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun initCountDownTimer() {
        // Counts 60000 ms in 1000 ms steps. A tick with 59000 ms remaining shows 59s后重新获取, because
        // the integer division drops any remainder.
        countDownTimer = TickCountDownTimer(60000, 1000, object : TickCountDownTimer.TickListener {
            override fun onTick2(millisUntilFinished: Long) {
                // Each tick reapplies the label swap, so the first tick replaces the send-code
                // label with the non-clickable countdown.
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_before)?.visibility =
                    View.GONE
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_after)?.isClickable =
                    false
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_after)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_after)?.text =
                    (millisUntilFinished / 1000).toString() + "s后重新获取"
            }

            // Restores the send-code label with new text, so that after first use it reads as a
            // resend.
            override fun onFinish2() {
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_after)?.visibility =
                    View.GONE
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_before)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView?>(R.id.tv_get_pay_code_before)?.text =
                    "重新获取"
            }
        })
    }

    /**
     * Each of the three fields recomputes the submit button's look on every edit, so the look
     * reflects all inputs and not only the edited one.
     */
    private fun bindInputListeners() {
        findViewById<AppCompatEditText>(R.id.et_phone)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<AppCompatEditText>(R.id.et_code)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<AppCompatEditText>(R.id.et_password)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Only the background and text colour change; the button stays clickable, so
     * resetPayPassword's own checks decide whether a request is sent.
     */
    private fun updateSubmitButton() {

        val phone = findViewById<AppCompatEditText?>(R.id.et_phone)?.text.toString().trim()
        val isPhone = TextUtils.isEmpty(phone)

        val code = findViewById<AppCompatEditText?>(R.id.et_code)?.text.toString().trim()
        val isCode = TextUtils.isEmpty(code)

        val password = findViewById<AppCompatEditText?>(R.id.et_password)?.text.toString().trim()
        val isPassword = TextUtils.isEmpty(password)

        // The active style needs all three trimmed fields non-empty, so whitespace-only input
        // counts as empty; the six-character rule is not applied here.
        if (isPhone == false&& isCode ==false&& isPassword ==false) {
            findViewById<AppCompatTextView>(R.id.btn_submit)?.setBackgroundDrawable(
                ResourceUtils.instance.getDrawableById(R.drawable.login_btn_bg)
            )
            findViewById<AppCompatTextView>(R.id.btn_submit)?.setTextColor(
                ResourceUtils.instance.getColorById(R.color.white)
            )
        } else {
            findViewById<AppCompatTextView>(R.id.btn_submit)?.setBackgroundDrawable(
                ResourceUtils.instance.getDrawableById(R.drawable.login_btn_bg_gray)
            )
            findViewById<AppCompatTextView>(R.id.btn_submit)?.setTextColor(
                ResourceUtils.instance.getColorById(R.color.color_gray_c5c4ca)
            )
        }
    }

    /**
     * After the transformation is swapped, the selection moves to the end so the caret stays where
     * typing continues.
     */
    private fun togglePasswordVisibility(isVisible: Boolean) {
        if (isVisible) {
            // 当前为隐藏密码，切换为显示
            findViewById<AppCompatImageView?>(R.id.iv_password_switch)?.setImageDrawable(
                ResourceUtils.instance.getDrawableById(R.drawable.pwd_show_icon)
            )
            findViewById<AppCompatEditText?>(R.id.et_password)?.apply {
                transformationMethod = HideReturnsTransformationMethod.getInstance()
                setSelection(text.toString().length) // 保持光标在末尾
            }
        } else {
            // 当前为显示密码，切换为隐藏
            findViewById<AppCompatImageView?>(R.id.iv_password_switch)?.setImageDrawable(
                ResourceUtils.instance.getDrawableById(R.drawable.pwd_hide_icon)
            )
            findViewById<AppCompatEditText?>(R.id.et_password)?.apply {
                transformationMethod = PasswordTransformationMethod.getInstance()
                setSelection(text.toString().length) // 保持光标在末尾
            }
        }
        // Stores the opposite of the branch just taken, so alternating taps alternate between
        // masked and shown.
        showPassword = !isVisible // 更新标志位
    }

    /**
     * This function object is handed to lazy(). ViewModelProviders.of(activity) scopes the view
     * model to this activity, so the same instance is returned across configuration changes.
     */
    private class VmProvider(
        private val activity: FragmentActivity
    ) : () -> PayPasswordVM {

        override fun invoke(): PayPasswordVM {
            //初始化一个viewModel对象
            return ViewModelProviders.of(activity).get(
                PayPasswordVM::class.java
            )
        }
    }

}
