/*
 * Lets the user set a payment password by typing it twice. Watchers on both fields recolour the
 * submit button as they fill. A tap on submit runs submitNewPayPassword, which validates locally
 * and calls PayPasswordVM.setPayPassword2. On success the returned token replaces the stored one,
 * the pay-password flags are updated and the screen closes.
 */
package com.quamedex.zhw.pro.ui.paypassword

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_set_pay_password.*

class SetPayPasswordActivity : BaseAppCompatActivity(), LazyClickListener {
    // Created on first access by SetPayVmInitializer and scoped to this activity.
    val vm by lazy(SetPayVmInitializer(this))

    // Checks run in order and stop at the first failure with a tip: empty, mismatch, length not 6.
    // For example, "12345" typed twice passes the match check and stops at the length check, while
    // "123456" with "123465" stops at the mismatch.
    private fun submitNewPayPassword(payPassword: String, repeatPassword: String) {
        if (payPassword.isEmpty()) {
            showTip("密码不能为空")
            return
        }

        if (payPassword != repeatPassword) {
            showTip("密码前后不一致")
            return
        }

        if (payPassword.length != 6) {
            showTip("密码长度要是6位数字哦")
            return
        }

        val params = HashMap<String, Any>()
        // Raised before the request; the observer clears it for both outcomes.
        loadingState.value = true
        params["token"] = userStorage.get("user_token", "") as String
        params["payPass"] = payPassword
        params["rePayPass"] = repeatPassword
        // version and rent_verify are sent as fixed values with every request.
        params["version"] = 100
        params["rent_verify"] = 1

        vm.setPayPassword2(params).observe(this, Observer {
            loadingState.value = false
            // Status 1 is treated as success; other statuses show the server message and leave the
            // screen open.
            if (it?.status == 1) {
                showTip("设置支付密码成功")
                userStorage.put("user_has_pay_password", true)
                // The response carries a new token that replaces the stored one, so later reads of
                // user_token get the new value.
                userStorage.put("user_token", it?.data!!.token)
                userStorage.put("user_has_quick_pay", false)
                finish()
            } else {
                showTip(it.message.toString())
            }
        })
    }


    // A change in either field re-evaluates the button against both fields.
    private fun bindInputWatchers() {
        et_pay_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })


        et_pay_password_again.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }


    private fun bindTitleBar() {
        titleBar?.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        })
    }


    // Style only: submit stays clickable, and whitespace-only input counts as empty; matching and
    // length are left to submitNewPayPassword.
    private fun updateSubmitButton() {
        val payPassword = et_pay_password.text.toString()
        val isInputPasswordReady = (!TextUtils.isEmpty(payPassword.trim()))

        val payPasswordAgain = et_pay_password_again.text.toString()
        val isInputPasswordAgainReady = (!TextUtils.isEmpty(payPasswordAgain.trim()))

        if (isInputPasswordReady && isInputPasswordAgainReady) {
            btn_submit.setBackgroundDrawable(ResourceUtils.getDrawableById(R.drawable.login_btn_bg))
            btn_submit.setTextColor(ResourceUtils.getColorById(R.color.white))
        } else {
            btn_submit.setBackgroundDrawable(
                ResourceUtils.getDrawableById(R.drawable.login_btn_bg_gray))
            btn_submit.setTextColor(ResourceUtils.getColorById(R.color.color_gray_c5c4ca))
        }
    }


    override fun initEvent() {
        this.btn_submit.setOnClickListener(this)
        bindTitleBar()
        bindInputWatchers()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                // Trimmed before validation, so leading or trailing spaces never count toward the
                // six characters.
                val payPassword = et_pay_password.text.toString().trim()
                val payPasswordAgain = et_pay_password_again.text.toString().trim()
                submitNewPayPassword(payPassword, payPasswordAgain)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_set_pay_password
    }

    // Same lazy-initializer shape as in ModifyPayPasswordActivity; each activity gets its own
    // PayPasswordVM scoped to itself.
    class SetPayVmInitializer(private val activity: FragmentActivity) :
        (() -> PayPasswordVM) {
        override fun invoke(): PayPasswordVM {
            return ViewModelProviders.of(activity).get(PayPasswordVM::class.java)
        }
    }
}
