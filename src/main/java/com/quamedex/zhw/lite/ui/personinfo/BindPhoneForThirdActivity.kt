/*
 * Binds a phone number to an account signed in through a third party, using the token passed in
 * the intent. The flow is a code request followed by a bind call, both suspend calls run in
 * lifecycleScope. The screen finishes with result 2000 after a successful bind or, when binding is
 * optional, after a skip. Failures keep the screen open and show a toast.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityBindPhoneForThirdBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.util.CryptoUtil
import com.quamedex.zhw.lite.util.PriceSplitter
import com.quamedex.zhw.lite.util.TimeUtils
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Binds a phone to an account signed in by QQ or WeChat, with the new login's token. Result 2000
 * lets the login go on: after binding, or on skipping when binding is only offered (isMustBind
 * false).
 */
class BindPhoneForThirdActivity : BaseAppCompatActivity<ActivityBindPhoneForThirdBinding>(ActivityBindPhoneForThirdBinding::inflate) {
    /**
     * A missing "token" extra becomes an empty string, and that empty string is still sent to both
     * calls.
     */
    private val token by lazy { intent.getStringExtra("token").orEmpty() }

    override fun initView() {
        // When binding is required the skip link is hidden, so 2000 can only come from a
        // successful bind.
        binding.tvSkip.visibility = if (intent.getBooleanExtra("isMustBind", false)) View.GONE else View.VISIBLE
    }

    override fun initEvent() {
        binding.tvGetCode.setOnClickListener { requestCode() }
        binding.btnBind.setOnClickListener { bind() }
        // Skipping reports the same code as binding, so the caller cannot tell the two apart.
        binding.tvSkip.setOnClickListener { finishWith(RESULT_BOUND) }
    }

    /** The code request carries {phone, timestamp} RC4-encrypted, as the SMS login does. */
    private fun requestCode() {
        val phone = binding.etPhone.text.toString().trim()
        if (!PriceSplitter.isPhoneNumber(phone)) {
            AppUtils.showToast("请输入正确的手机号")
            return
        }
        val json = JSONObject().put("phone", phone).put("timestamp", TimeUtils.getTimestamp())
        val value = CryptoUtil.encryRC4String(json.toString(), "YOUR_SMS_KEY")
        lifecycleScope.launch {
            // Any exception, such as a network failure, becomes null, which shows the generic
            // service message.
            val result = runCatching { Api.service.getBindCode(token, value, 1) }.getOrNull()
            AppUtils.showToast(if (result?.isSuccess == true) "验证码已发送" else result?.message ?: "服务异常，请稍后再试")
            // The button is disabled only after a sent code, and nothing on this screen enables it
            // again.
            if (result?.isSuccess == true) binding.tvGetCode.isEnabled = false
        }
    }

    private fun bind() {
        val phone = binding.etPhone.text.toString().trim()
        val code = binding.etCode.text.toString().trim()
        // Only the phone format and a non-empty code are checked here, and the server checks the
        // code itself.
        if (!PriceSplitter.isPhoneNumber(phone) || code.isEmpty()) {
            AppUtils.showToast("请输入手机号和验证码")
            return
        }
        loadingLiveData.value = true
        lifecycleScope.launch {
            val result = runCatching { Api.service.bindPhone(token, phone, code) }.getOrNull()
            loadingLiveData.value = false
            if (result?.isSuccess == true) finishWith(RESULT_BOUND) else AppUtils.showToast(result?.message ?: "服务异常，请稍后再试")
        }
    }

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    private companion object {
        const val RESULT_BOUND = 2000
    }
}
