/*
 * Resets the pay password, or sets the first one, after verifying a code sent by SMS. The view
 * model sends the code and reports through getSmsSent. A true value there starts a 60-second
 * lockout on the code button. Submit checks the fields in order and sends the password as both the
 * new and the confirmed value. Success records in prefs that a pay password now exists.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.os.CountDownTimer
import androidx.activity.viewModels
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityForgetPayPasswordBinding
import com.quamedex.zhw.lite.helper.AppUtils

/**
 * 找回支付密码: an SMS code to the bound phone resets the 6-digit pay password (also sets a first one).
 */
class ForgetPayPasswordActivity :
    BaseAppCompatActivity<ActivityForgetPayPasswordBinding>(ActivityForgetPayPasswordBinding::inflate) {

    val vm: PayPasswordVM by viewModels()
    /**
     * Kept so that a new countdown or onDestroy can cancel the running one.
     */
    private var codeTimer: CountDownTimer? = null

    override fun initView() {
        // The title depends on a local flag, which submit sets to true after success.
        val hasPassword = AppUtils.prefs().get("user_has_pay_password", false) as Boolean
        binding.titleBar.tvTitle.text = if (hasPassword) "找回支付密码" else "设置支付密码"
        binding.etPhone.setText(AppUtils.prefs().get("user_phone", "") as String)
    }

    override fun initEvent() {
        binding.titleBar.tvBack.setOnClickListener { finish() }
        binding.tvGetCode.setOnClickListener {
            vm.getPayPwdSmsCode(binding.etPhone.text.toString().trim())
        }
        // The countdown starts only when the view model reports true, so a failed send leaves the
        // button usable.
        vm.getSmsSent().observe(this) { sent ->
            if (sent) startCodeCountDown()
        }
        binding.btnSubmit.setOnClickListener { submit() }
    }

    /**
     * The code button stays disabled for 60 seconds after a code was sent.
     */
    private fun startCodeCountDown() {
        // Cancelling first stops two timers from writing the button text at the same time.
        codeTimer?.cancel()
        binding.tvGetCode.isEnabled = false
        codeTimer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the time, so 59,400 ms left shows "59s".
                binding.tvGetCode.text = "${millisUntilFinished / 1000}s后重新获取"
            }

            override fun onFinish() {
                binding.tvGetCode.isEnabled = true
                binding.tvGetCode.text = "重新获取"
            }
        }.start()
    }

    private fun submit() {
        val phone = binding.etPhone.text.toString().trim()
        val code = binding.etCode.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        // Checks run in order, and only the first failing one is shown.
        when {
            phone.isEmpty() -> AppUtils.showToast("手机号不能为空")
            code.isEmpty() -> AppUtils.showToast("验证码不能为空")
            // Only the length is checked, so six letters pass here.
            password.length != 6 -> AppUtils.showToast("密码长度要是6位数字哦")
            else -> {
                val map = HashMap<String, Any>()
                map["token"] = userToken
                map["phone"] = phone
                map["code"] = code
                map["newpaw"] = password
                // The same input fills both the new-password and confirm fields, so no second
                // entry is asked for.
                map["checkpwd"] = password
                loadingLiveData.value = true
                vm.requestForgetPassword(map).observe(this) {
                    loadingLiveData.value = false
                    if (it.isSuccess) {
                        AppUtils.showToast("支付密码设置成功")
                        AppUtils.prefs().put("user_has_pay_password", true)
                        finish()
                    } else {
                        AppUtils.showToast(it.message)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // This stops the timer from writing to the views of an activity that is being destroyed.
        codeTimer?.cancel()
        super.onDestroy()
    }
}
