/*
 * Lets a signed-in user change their payment password by typing the old one and a new one. Text
 * watchers on both fields keep the submit button enabled only while both hold non-blank text. A
 * submit tap runs validation, builds a request map and observes the view model's LiveData result.
 * On status 1 the stored preferences are wiped, false is broadcast as the login state and the main
 * screen opens on the home tab; any other status shows the server message. The forgot link opens
 * the reset screen only when a phone number is stored.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityModifyPayPasswordBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.LazyClickListener
import com.quamedex.zhw.lite.ui.main.MainActivity
import com.quamedex.zhw.lite.ui.main.MainTab
import com.quamedex.zhw.lite.widget.SimpleTextWatcher
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus

class ModifyPayPasswordActivity : BaseAppCompatActivity<ActivityModifyPayPasswordBinding>(ActivityModifyPayPasswordBinding::inflate), LazyClickListener {
    /**
     * Created lazily on first access and scoped to this activity.
     */
    val vm: PayPasswordVM by viewModels()

    // State applied on the next toggle of the new password visibility
    var showPassword: Boolean = true

    //输入框文字变化回调监听
    private fun bindTextWatchers() {
        // Both watchers run the same check, so every keystroke in either field refreshes the
        // button from the current pair of values; initEvent installs them.
        binding.etOldPassword.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })
        binding.etNewPassword.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })
    }

    //前往忘记密码页面 如果未绑定过手机号 提示
    private fun checkPhoneAndForget() {
        // The empty default means a missing key and a stored empty value both count as no bound
        // phone.
        var phone = AppUtils.getPreferences().get("user_phone", "") as String
        if (phone.length <= 0) {
            AppUtils.showToast("请先绑定手机号")
        } else {
            startActivity(Intent(this, ForgetPayPasswordActivity::class.java))
            // Finishing here means going back from the reset screen does not return to this form.
            finish()
        }
    }

    //更新确定按钮状态
    private fun updateSubmitButton() {
        // Trimming makes space-only input count as empty, so "   " keeps the button disabled at
        // half opacity.
        val isOldPassFilled = !TextUtils.isEmpty(binding.etOldPassword.text.toString().trim())
        val isNewPassFilled = !TextUtils.isEmpty(binding.etNewPassword.text.toString().trim())
        if (isOldPassFilled && isNewPassFilled) {
            binding.btnSubmit.isEnabled = true
            binding.btnSubmit.alpha = 1.0f
        } else {
            binding.btnSubmit.isEnabled = false
            binding.btnSubmit.alpha = 0.5f
        }
    }

    private fun togglePasswordVisibility(showPassword: Boolean) {
        if (showPassword) {
            binding.ivNewPasswordSwitch.setImageResource(R.drawable.pwd_show_icon)
            binding.etNewPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Places the cursor after the last character, so typing continues at the end after the
            // masking changes.
            binding.etNewPassword.setSelection(binding.etNewPassword.text.toString().length)
        } else {
            binding.ivNewPasswordSwitch.setImageResource(R.drawable.pwd_hide_icon)
            binding.etNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.etNewPassword.setSelection(binding.etNewPassword.text.toString().length)
        }
        // Stores the opposite of what was just applied, so each tap flips the mode: starting from
        // true, the first tap reveals the text and stores false, and the second tap masks it
        // again.
        this.showPassword = !showPassword
    }

    /**
     * The checks run in order and only the first failure is shown. The old password must be 6 to
     * 15 characters and the new one exactly 6. For example, an old password "abc12" (5 characters)
     * stops at the range check even when the new one is valid.
     */
    private fun submitModify(oldPass: String, newPass: String) {
        if (oldPass.isEmpty()) {
            AppUtils.showToast("原始密码不能为空")
        } else if (newPass.isEmpty()) {
            AppUtils.showToast("新密码不能为空")
        } else if (!(oldPass.length >= 6 && oldPass.length <= 15)) {
            AppUtils.showToast("原始密码长度是6-15位哦")
        } else if (newPass.length != 6) {
            AppUtils.showToast("密码长度要是6位数字哦")
        } else {
            val map = HashMap<String, Any>()
            map["token"] = userToken
            map["oldPass"] = oldPass
            map["newPass"] = newPass
            // The confirmation field gets the same new value because this form has no separate
            // confirm input.
            map["reNewPass"] = newPass
            // The loading state stays on until the observer fires, and the callback clears it
            // first whatever the outcome.
            loadingLiveData.value = true
            vm.modifyPassword(map).observe(this) {
                loadingLiveData.value = false
                // A null response has no status, so it falls into the else branch.
                when (it?.status) {
                    1 -> {
                        AppUtils.showToast("修改支付密码成功，需要重新登录")
                        // Clearing every preference also removes the stored phone that
                        // checkPhoneAndForget reads.
                        AppUtils.getPreferences().clear()
                        LiveEventBus.get<Boolean>("login_state").post(false)
                        this.startActivity(MainActivity.Companion.newIntent(this, MainTab.Home))
                    }

                    else -> {
                        AppUtils.showToast(it?.message)
                    }
                }
            }
        }
    }

    override fun initEvent() {
        binding.tvForgetPassword.setOnClickListener(this)
        binding.ivNewPasswordSwitch.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
        binding.titleBar.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        })
        bindTextWatchers()
    }

    /**
     * Each of the three views registered in initEvent is routed here by its id.
     */
    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.iv_new_password_switch -> {
                togglePasswordVisibility(showPassword)
            }

            R.id.tv_forget_password -> {
                checkPhoneAndForget()
            }

            R.id.btn_submit -> {
                // Leading and trailing spaces are removed before validation and sending.
                submitModify(binding.etOldPassword.text.toString().trim(), binding.etNewPassword.text.toString().trim())
            }
        }
    }
}
