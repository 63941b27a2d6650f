/*
 * Lets a signed-in user change the payment password. Two text fields feed updateSubmitButton,
 * which recolours the submit button as they fill. A tap on submit runs submitNewPassword, which
 * validates locally and then calls PayPasswordVM.modifyPayPassword2 and observes the result. The
 * view model is activity-scoped and created lazily on first use of vm. The only state held here is
 * showPassword, which togglePasswordVisibility flips for the new-password field. A successful
 * change marks the user as logged out and opens MainActivity, and a missing stored phone blocks
 * the route to ForgetPayPasswordActivity.
 */
package com.quamedex.zhw.pro.ui.paypassword

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quamedex.zhw.pro.MainActivity
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_modify_pay_password.*

class ModifyPayPasswordActivity : BaseAppCompatActivity(), LazyClickListener {

    // Built on first access, here the first submit, by ModifyPayVmInitializer; later reads reuse
    // that instance.
    val vm by lazy(ModifyPayVmInitializer(this))
    // State to apply on the next tap of iv_new_password_switch, where true means the next tap
    // reveals the new password; it starts true, so the first tap shows plain text.
    var showPassword: Boolean = true


    // Checks run in order and the first failure shows a tip and returns: empty old, empty new, old
    // length outside 6..15, new length not 6. Only lengths are checked, so an old value "abc"
    // stops at the third check before any request is made.
    private fun submitNewPassword(oldPassword: String, newPassword: String) {
        if (oldPassword.isEmpty()) {
            showTip("原始密码不能为空")
            return
        }
        if (newPassword.isEmpty()) {
            showTip("新密码不能为空")
            return
        }

        if (oldPassword.length < 6 || oldPassword.length > 15) {
            showTip("原始密码长度是6-15位哦")
            return
        }
        if (newPassword.length != 6) {
            showTip("密码长度要是6位数字哦")
            return
        }

        // The form has a single new-password field, so the same value fills both newPass and
        // reNewPass.
        val params = HashMap<String, Any>()
        params["token"] = userStorage.get("user_token", "") as String
        params["oldPass"] = oldPassword
        params["newPass"] = newPassword
        params["reNewPass"] = newPassword

        // Raised before the request; the observer lowers it again whether the call succeeds or
        // fails.
        loadingState.value = true

        vm.modifyPayPassword2(params).observe(this, Observer {
            loadingState.value = false
            // Status 1 counts as success; any other status, or a null response, shows the response
            // message instead.
            if (it?.status == 1) {
                showTip("修改支付密码成功，需要重新登录")
                // Changing the password ends the session: login state is cleared in storage and
                // also passed to MainActivity as the loginState extra, while this activity itself
                // is not finished here.
                userStorage.put("user_login_state", false)
                val data = Intent()
                data.putExtra("loginState", false)
                data.setClass(this@ModifyPayPasswordActivity, MainActivity::class.java)
                startActivity(data)
            } else {
                showTip(it?.message.toString())
            }
        })
    }


    // Any text change in either field re-evaluates the button from the current contents of both
    // fields, not only the one that changed.
    private fun bindInputWatchers() {
        et_old_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        et_new_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }


    // The forgot-password flow opens only when a phone number is stored; when it opens, this
    // screen closes so back skips past it.
    private fun openForgetPassword() {
        val userPhone = userStorage.get("user_phone", "").toString()
        if (userPhone.isNotEmpty()) {
            startActivity(Intent(this, ForgetPayPasswordActivity::class.java))
            finish()
        } else {
            showTip("请先绑定手机号")
        }
    }


    private fun bindTitleBar() {
        titleBar?.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        })
    }

    // Only appearance changes and the button stays clickable, so submitNewPassword still enforces
    // its own checks; whitespace-only input such as "   " counts as empty and keeps the grey
    // style.
    private fun updateSubmitButton() {
        val oldPassword = et_old_password.text.toString()
        val isInputOldPasswordReady = (!TextUtils.isEmpty(oldPassword.trim()))

        val newPassword = et_new_password.text.toString()
        val isInputNewPasswordReady = (!TextUtils.isEmpty(newPassword.trim()))

        if (isInputOldPasswordReady && isInputNewPasswordReady) {
            btn_submit.setBackgroundDrawable(ResourceUtils.getDrawableById(R.drawable.login_btn_bg))
            btn_submit.setTextColor(ResourceUtils.getColorById(R.color.white))
        } else {
            btn_submit.setBackgroundDrawable(
                ResourceUtils.getDrawableById(R.drawable.login_btn_bg_gray))
            btn_submit.setTextColor(ResourceUtils.getColorById(R.color.color_gray_c5c4ca))
        }
    }


    // Registers this activity as the click listener for the forgot link, the visibility switch and
    // submit; onLazyClick routes them by view id.
    override fun initEvent() {
        this.tv_forget_password.setOnClickListener(this)
        this.iv_new_password_switch.setOnClickListener(this)
        this.btn_submit.setOnClickListener(this)
        bindTitleBar()
        bindInputWatchers()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_forget_password -> openForgetPassword()
            R.id.iv_new_password_switch -> togglePasswordVisibility(showPassword)
            R.id.btn_submit -> {
                // Both values are trimmed, so " 123456 " is submitted as "123456" and passes the
                // six-character check.
                val oldPassword = et_old_password.text.toString().trim()
                val newPassword = et_new_password.text.toString().trim()
                submitNewPassword(oldPassword, newPassword)
            }
        }
    }

    // Applies currentState and then stores its inverse in showPassword. Starting from true, the
    // first tap shows the text with pwd_show_icon and sets false, and the second tap masks it
    // again. Only the new-password field is affected, and the cursor is placed at the end after
    // each change.
    private fun togglePasswordVisibility(currentState: Boolean) {
        if (currentState) {//密码显示
            iv_new_password_switch.setImageDrawable(ResourceUtils.getDrawableById(R.drawable.pwd_show_icon))
            et_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            et_new_password.setSelection(et_new_password.text.toString().length)
        } else {
            iv_new_password_switch.setImageDrawable(ResourceUtils.getDrawableById(R.drawable.pwd_hide_icon))
            et_new_password.transformationMethod = PasswordTransformationMethod.getInstance()
            et_new_password.setSelection(et_new_password.text.toString().length)
        }
        showPassword = !currentState
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_modify_pay_password
    }

    // A function object handed to lazy; ViewModelProviders.of(activity) scopes PayPasswordVM to
    // this activity, so a recreated activity gets the same instance back.
    class ModifyPayVmInitializer(private val activity: FragmentActivity) :
        (() -> PayPasswordVM) {
        override fun invoke(): PayPasswordVM {
            return ViewModelProviders.of(activity).get(PayPasswordVM::class.java)
        }
    }
}
