/*
 * Lets the user change their payment password: both fields are checked locally, sent through the
 * view model, and on success the stored login state is cleared and the main screen opens. All
 * clicks arrive through onLazyClick, which sends each view to its handler. Text watchers on both
 * fields restyle the submit button as the user types. The showPassword flag works with
 * togglePasswordVisible to switch the new-password field between plain and masked text. The
 * forgot-password link works only when a phone number is stored.
 */
package com.quamedex.zhw.pro.ui.personinfo

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.listener.LazyClickListener
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.ui.main.MainActivity
import com.quamedex.zhw.pro.widget.SimpleTextWatcher
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener

class ModifyPayPasswordActivity : BaseAppCompatActivity(), LazyClickListener {

    val vm: PayPasswordVM by lazy { ViewModelProvider(this).get(PayPasswordVM::class.java) }
    /**
     * Starts true, so the first tap on the switch shows the new password; togglePasswordVisible
     * flips it after each tap, so it always holds the state the next tap will apply.
     */
    var showPassword = true

    override fun getContentViewId(): Int = R.layout.activity_modify_pay_password

    /**
     * The three views share this activity as click listener, and their clicks are routed in
     * onLazyClick.
     */
    override fun initEvent() {

        findViewById<AppCompatTextView>(R.id.tv_forget_password).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_new_password_switch).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.btn_submit).setOnClickListener(this)

        initTitleBar()
        addInputWatchers()
    }

    override fun onLazyClick(view: View?) {
        when (view?.id) {
            R.id.iv_new_password_switch -> togglePasswordVisible(showPassword)
            R.id.tv_forget_password -> openForgetPassword()
            R.id.btn_submit -> {
                // Values are trimmed before validation, so " 123456 " counts as six characters.
                val oldPass = findViewById<AppCompatEditText>(R.id.et_old_password).text.toString().trim()
                val newPass = findViewById<AppCompatEditText>(R.id.et_new_password).text.toString().trim()
                changePassword(oldPass, newPass)
            }
        }
    }

    private fun openForgetPassword() {
        // An empty default means a user with no stored phone gets the tip and stays here. On
        // success this screen finishes, so going back from the forgot screen does not return to
        // it.
        val phone = prefs().get("user_phone", "").toString()
        if (phone.isEmpty()) {
            showTip("请先绑定手机号")
            return
        }
        startActivity(Intent(this@ModifyPayPasswordActivity, ForgetPayPasswordActivity::class.java))
        finish()
    }

    private fun changePassword(oldPass: String, newPass: String) {
        // Checks run in order and stop at the first failure. The old password must be 6 to 15
        // characters inclusive and the new one exactly 6, so an old "abcde" (5) or a new "1234567"
        // (7) is rejected.
        if (oldPass.isEmpty()) {
            showTip("原始密码不能为空")
            return
        }
        if (newPass.isEmpty()) {
            showTip("新密码不能为空")
            return
        }
        if (oldPass.length < 6 || oldPass.length > 15) {
            showTip("原始密码长度是6-15位哦")
            return
        }

        if (newPass.length != 6) {
            showTip("密码长度要是6位数字哦")
            return
        }

        val map = HashMap<String, Any>()
        // The cast throws if the stored token is not a String.
        map["token"] = prefs().get("user_token", "") as String
        map["oldPass"] = oldPass
        map["newPass"] = newPass
        // The screen has one new-password field, so its value also fills the confirmation entry.
        map["reNewPass"] = newPass

        // The loading flag is raised before the request and lowered in the observer once a
        // response arrives, whatever its status.
        loadingState().value = true
        vm.modifyPayPassword2(map).observe(this, Observer<ApiResponse<String>> {
            loadingState().value = false
            // Any status other than 1, including a null response, shows the server message; a null
            // response shows the text "null".
            if (it?.status != 1) {
                showTip(it?.message.toString())
            } else {
                showTip("修改支付密码成功，需要重新登录")
                // Login state is stored as false and MainActivity is started with loginState
                // false; this activity is not finished here.
                prefs().put("user_login_state", false)
                val intent = Intent()
                intent.putExtra("loginState", false)
                intent.setClass(this@ModifyPayPasswordActivity, MainActivity::class.java)
                startActivity(intent)
            }
        })
    }

    private fun togglePasswordVisible(visible: Boolean) {

        val newPasswordEditText = findViewById<AppCompatEditText>(R.id.et_new_password)
        if (visible) {
            findViewById<AppCompatImageView>(R.id.iv_new_password_switch).setImageDrawable(ResourceUtils.getDrawable(R.drawable.pwd_show_icon))
            newPasswordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            findViewById<AppCompatImageView>(R.id.iv_new_password_switch).setImageDrawable(ResourceUtils.getDrawable(R.drawable.pwd_hide_icon))
            newPasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Keeps the cursor at the end of the text after the switch.
        newPasswordEditText.setSelection(newPasswordEditText.text.toString().length)
        showPassword = !visible
    }

    private fun initTitleBar() {
        // The safe call skips the listener if the layout has no title bar; a left tap closes the
        // screen.
        findViewById<TitleBar>(R.id.titleBar)?.withClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                finish()
            }
        })
    }

    private fun addInputWatchers() {
        findViewById<AppCompatEditText>(R.id.et_old_password)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    refreshSubmitButton()
                }
            })

        findViewById<AppCompatEditText>(R.id.et_new_password)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    refreshSubmitButton()
                }
            })
    }

    // The submit button looks active only when both password fields contain text
    private fun refreshSubmitButton() {
        val oldPassword = findViewById<AppCompatEditText>(R.id.et_old_password)
            .text.toString().trim().isNotEmpty()
        val newPassword = findViewById<AppCompatEditText>(R.id.et_new_password)
            .text.toString().trim().isNotEmpty()

        // Only the styling changes: the button stays clickable, and changePassword still runs its
        // own checks. Whitespace-only input counts as empty because of the trim.
        if (oldPassword && newPassword) {
            findViewById<AppCompatTextView>(R.id.btn_submit).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg))
            findViewById<AppCompatTextView>(R.id.btn_submit).setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            findViewById<AppCompatTextView>(R.id.btn_submit).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg_gray))
            findViewById<AppCompatTextView>(R.id.btn_submit).setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
        }
    }
}
