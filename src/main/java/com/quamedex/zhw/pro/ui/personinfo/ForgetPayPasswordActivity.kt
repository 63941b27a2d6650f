/*
 * Lets a user reset a six-character pay password by requesting an SMS code for a phone number and
 * then submitting the phone, code and new password. initEvent wires the click listeners, title
 * bar, countdown timer and text watchers, and onLazyClick sends each click to requestSmsCode,
 * togglePasswordVisibility or resetPassword. Both requests put the stored user_token into a
 * parameter map, show the loading indicator, and observe a LiveData from PayPasswordVM whose
 * callback hides it again. A successful code request starts the shared countDownTimer, which swaps
 * the two code labels; a failed reset cancels the timer and shows the "get code" label again.
 */
package com.quamedex.zhw.pro.ui.personinfo

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.h.LazyClickListener
import com.quamedex.zhw.pro.l.EncryptionUtils
import com.quamedex.zhw.pro.l.PhoneUtils
import com.quamedex.zhw.pro.l.ResourceUtils
import com.quamedex.zhw.pro.l.TimeHelper
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.widget.SimpleTextWatcher
import com.quamedex.zhw.pro.widget.SmsCountDownTimer
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_forget_pay_password.*
import org.json.JSONException
import org.json.JSONObject

class ForgetPayPasswordActivity : BaseAppCompatActivity(), LazyClickListener {
    /**
     * Created on first access through ViewModelProvider(this), so it is scoped to this activity's
     * ViewModelStore.
     */
    val vm: PayPasswordVM by lazy {
        ViewModelProvider(this).get(PayPasswordVM::class.java)
    }
    /**
     * Assigned only in initCountDownTimer, so callers use ?. and a start or cancel before that
     * does nothing.
     */
    var countDownTimer: SmsCountDownTimer? = null

    override fun getContentViewId() = R.layout.activity_forget_pay_password

    /**
     * The click listeners registered here all go to onLazyClick, and the timer is built here so
     * later start and cancel calls can find it.
     */
    override fun initEvent() {
        tv_get_pay_code_before.setOnClickListener(this)

        iv_password_switch.setOnClickListener(this)
        btn_submit.setOnClickListener(this)

        setupTitleBar()
        initCountDownTimer()
        addInputWatchers()

    }

    private fun setupTitleBar() {
        titleBar?.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        })
    }

    /**
     * Every input is trimmed before validation, so text made only of spaces counts as empty.
     */
    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_pay_code_before -> {
                val phone = et_phone.text.toString()
                requestSmsCode(phone.trim())
            }
            R.id.iv_password_switch -> {
                // showPassword starts as true, so the first tap reveals the text and flips the
                // flag to false; the next tap hides it again.
                togglePasswordVisibility(showPassword)
            }
            R.id.btn_submit -> {

                val phone = et_phone.text.toString()
                val trimPhone = phone.trim()
                val code = et_code.text.toString()
                val trimCode = code.trim()
                val password = et_password.text.toString()
                val trimPwd = password.trim()
                this.resetPassword(trimPhone, trimCode, trimPwd)
            }
        }
    }

    /**
     * Runs for 60000 ms in 1000 ms ticks. With 42000 ms left, the label reads "42s后重新获取". During
     * the countdown the before label is hidden and the after label cannot be clicked.
     */
    fun initCountDownTimer() {
        // 设定倒计时
        countDownTimer = SmsCountDownTimer(60000, 1000, object : SmsCountDownTimer.Callback {
            override fun onTick(millisUntilFinished: Long) {
                tv_get_pay_code_before.visibility = View.GONE
                tv_get_pay_code_after.isClickable = false
                tv_get_pay_code_after.visibility = View.VISIBLE
                tv_get_pay_code_after.text =
                    (millisUntilFinished / 1000).toString() + "s" + "后重新获取"
            }

            override fun onFinish() {
                tv_get_pay_code_after?.visibility = View.GONE
                tv_get_pay_code_before?.visibility = View.VISIBLE
                // From now on the before label keeps the text "重新获取" for later requests.
                tv_get_pay_code_before?.text = "重新获取"

            }
        })

    }

    /**
     * Stops at the first field that fails and shows a tip. The password length must be exactly 6,
     * so 5 or 7 characters send nothing.
     */
    private fun resetPassword(phone: String, code: String, newPassword: String) {
        // 1. 基础校验
        if (phone.isEmpty()) {
            showTip("手机号不能为空")
            return
        }
        if (code.isEmpty()) {
            showTip("验证码不能为空")
            return
        }
        if (newPassword.isEmpty()) {
            showTip("新密码不能为空")
            return
        }
        if (newPassword.length != 6) {
            showTip("密码长度要是6位数字哦")
            return
        }

        // 2. 构建接口请求参数
        val params = HashMap<String, Any>().apply {
            // 本地存储Token
            val token = getLocalStorage().get("user_token", "") as String
            put("token", token)
            put("phone", phone)
            put("code", code)
            // The single password field supplies both newpaw and checkpwd.
            put("newpaw", newPassword) // 新密码
            put("checkpwd", newPassword)
        }

        // 3. 显示加载框
        getLoadingLiveData().value = true

        // 4. 调用VM的忘记密码接口
        vm.forgetPayPassword2(params).observe(this, object : Observer<ApiResponse<String>> {
            override fun onChanged(value: ApiResponse<String>) {
                // 5. 隐藏加载框（无论成功失败）
                getLoadingLiveData().value = false

                // 6. 处理接口响应，status == 1 为成功
                if (value.status == 1) {
                    showTip("重置支付密码成功")

                    finish()
                } else {
                    showTip(value.message.toString())
                    // On failure the countdown stops and the labels are reset, so the user can
                    // request a new code right away.
                    countDownTimer?.cancel()
                    tv_get_pay_code_before.visibility = View.VISIBLE
                    tv_get_pay_code_after.visibility = View.GONE
                }

            }

        })

    }

    // 切换密码显示/隐藏
    // 关键功能状态标记
    var showPassword = true
    /**
     * After each transformation change, setSelection moves the cursor back to the end of the text.
     */
    private fun togglePasswordVisibility(isShowPassword: Boolean) {
        if (isShowPassword) {
            // 显示密码
            iv_password_switch.setImageDrawable(ResourceUtils.getDrawable(R.drawable.pwd_show_icon))
            et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            et_password.setSelection(et_password.text.toString().length)
        } else {
            // 隐藏密码
            iv_password_switch.setImageDrawable(ResourceUtils.getDrawable(R.drawable.pwd_hide_icon))
            et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            et_password.setSelection(et_password.text.toString().length)
        }
        // Stores the opposite of the state just applied, so the next call toggles it back.
        showPassword = !isShowPassword
    }

    // 获取短信验证码
    private fun requestSmsCode(phone: String) {
        // 1. 校验手机号（防空值）
        if (TextUtils.isEmpty(phone)) {
            showTip("请输入手机号")
            return
        }

        // 2. 校验手机号格式
        if (!PhoneUtils.isMobileNumber(phone)) {
            showTip("请输入正确的手机号")
            return
        }

        // 3. 构建接口请求参数（JSON参数加密）
        val params = HashMap<String, Any>()
        // Phone and timestamp are packed into JSON, serialized and passed through
        // EncryptionUtils.encry_RC4_string with a fixed key. Only that result, the token and
        // system = 1 go into params.
        val paramsObject = JSONObject()
        try {
            paramsObject.put("phone", phone)
            paramsObject.put("timestamp", TimeHelper.currentTimestamp()) // 时间戳

            // 4. 添加token和加密后的参数

            val token = getLocalStorage().get("user_token", "") as String
            params["token"] = token
            val value: String = EncryptionUtils.encry_RC4_string(paramsObject.toString(), "RC4_KEY_PLACEHOLDER")
            params["value"] = value
            params["system"] = 1

        } catch (e: JSONException) {
            e.printStackTrace()
            // When JSON building fails, no request is sent and the loading indicator is never
            // shown.
            return
        }

        // 5. 显示加载框
        getLoadingLiveData().value = true

        // 6. 调用VM的验证码方法
        vm.requestPayCode(params).observe(this, object : Observer<ApiResponse<String>?> {
            override fun onChanged(v: ApiResponse<String>?) {
                // 7. 隐藏加载框
                getLoadingLiveData().value = false

                // 8. 处理接口响应（status == 1 为成功）
                if (v?.status == 1) {
                    // 接口请求成功：启动60秒倒计时
                    countDownTimer?.start()
                } else {
                    // 接口请求失败：显示错误提示
                    v?.message?.let { showTip(it) }
                }
            }
        })
    }


    // 输入框变化时更新提交按钮样式
    private fun addInputWatchers() {
// 手机号输入框监听
        et_phone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateSubmitButton()
            }
        })
// 验证码输入框监听
        et_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateSubmitButton()
            }
        })

// 密码输入框监听
        et_password.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateSubmitButton()
            }
        })

    }
    //更新提交按键样式

    private fun updateSubmitButton() {
        val phone = et_phone.text.toString().trim()
        val code = et_code.text.toString().trim()
        val password = et_password.text.toString().trim()
        val isEnabled =
            !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)
        if(isEnabled){
            btn_submit.let {
                it.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg))
                it.setTextColor(ResourceUtils.getColor(R.color.white))
            }
        }else{
            btn_submit.let {
                it.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg_gray))
                it.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
            }
        }

    }

}
