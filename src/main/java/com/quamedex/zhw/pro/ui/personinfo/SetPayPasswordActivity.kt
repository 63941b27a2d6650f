/*
 * Collects a payment password twice, checks it locally, and submits it with the stored token
 * through the view model. On success it updates saved user state and closes. initEvent wires the
 * submit button, the title bar and the text watchers. Clicks pass through
 * LazyClickListener.dispatch to onLazyClick, which reads the fields and calls submitPayPassword.
 * The LiveData response then updates the preference keys user_token, user_has_pay_password and
 * user_has_quick_pay.
 */
package com.quamedex.zhw.pro.ui.personinfo

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.listener.LazyClickListener
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.TokenVO
import com.quamedex.zhw.pro.widget.SimpleTextWatcher
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_set_pay_password.*

/**
 * 设置支付密码
 */
class SetPayPasswordActivity : BaseAppCompatActivity(), LazyClickListener {
    // Created on first access and scoped to this activity through ViewModelProvider(this).
    val vm: PayPasswordVM by lazy {
        ViewModelProvider(this).get(PayPasswordVM::class.java)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_set_pay_password
    }

    override fun initEvent() {
        btn_submit.setOnClickListener(this)

        setupTitleBar()

        // 监听输入框文本变化
        setupTextWatchers()
    }

    override fun onClick(v: View?) {
        // Clicks go through LazyClickListener.dispatch, which decides whether onLazyClick runs;
        // the real handling lives in onLazyClick.
        LazyClickListener.dispatch(this, v)
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                // Both fields are trimmed, so surrounding spaces count toward neither the match
                // nor the length check.
                val payPsd = et_pay_password.text.toString().trim()
                val payPsdAgain = et_pay_password_again.text.toString().trim()

                // 提交设置支付密码
                submitPayPassword(payPsd, payPsdAgain)
            }
        }
    }

    /**
     * 提交支付密码设置
     */
    private fun submitPayPassword(payPsd: String, payPsd2: String) {
        // Checks run in order: empty, then mismatch, then length. For example, "12345" entered
        // twice passes the first two checks but fails the third, since 5 is not 6. Only the
        // character count is checked here, not whether the characters are digits.
        if (payPsd.isEmpty()) {
            showTip("密码不能为空")
        } else if (payPsd != payPsd2) {
            showTip("密码前后不一致")
        } else if (payPsd.length != 6) {
            showTip("密码长度要是6位数字哦")
        } else {
            val hashMap = HashMap<String, Any>()
            // Loading is switched on before the request and switched off in the observer on every
            // response.
            loadingState().value = true
            // Reads the saved token and casts it to String, defaulting to an empty string when
            // none is stored.
            val token = userPrefs().get("user_token", "") as String
            hashMap["token"] = token
            hashMap["payPass"] = payPsd
            hashMap["rePayPass"] = payPsd2
            hashMap["version"] = 108
            hashMap["rent_verify"] = 1
            // The observer is tied to this activity's lifecycle, and a status of 1 is treated as
            // success.
            vm.setPayPassword2(hashMap).observe(this, Observer<ApiResponse<TokenVO>> {
                loadingState().value = false
                if (it?.status == 1) {
                    showTip("设置支付密码成功")
                    userPrefs().put("user_has_pay_password", true)
                    // Replaces the stored token with the one returned in the response data.
                    userPrefs().put("user_token", it.data!!.token)
                    // 重置快捷支付状态
                    userPrefs().put("user_has_quick_pay", false)
                    finish()
                } else {
                    // For any other status, the server message is shown if present; a null
                    // response only clears the loading state.
                    it?.message?.let { msg -> showTip(msg) }
                }
            })
        }
    }

    /**
     * 设置标题栏点击监听
     */
    private fun setupTitleBar() {
        titleBar?.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                // The left title-bar button closes the screen without submitting.
                finish()
            }
        })
    }

    /**
     * 设置文本变化监听
     */
    private fun setupTextWatchers() {
        et_pay_password.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })

        et_pay_password_again.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })
    }

    /**
     * 更新提交按钮的状态
     */
    private fun updateSubmitButton() {
        // This changes only the button's look. The button stays clickable, so submitPayPassword
        // still does all the validation.
        val hasPayPsd = !TextUtils.isEmpty(et_pay_password.text.toString().trim())
        val hasPayPsdAgain = !TextUtils.isEmpty(et_pay_password_again.text.toString().trim())

        if (hasPayPsd && hasPayPsdAgain) {
            btn_submit.setBackgroundDrawable(ResourceUtils.ResourceHelper.getDrawable(R.drawable.login_btn_bg))
            btn_submit.setTextColor(ResourceUtils.ResourceHelper.getColor(R.color.white))
        } else {
            btn_submit.setBackgroundDrawable(ResourceUtils.ResourceHelper.getDrawable(R.drawable.login_btn_bg_gray))
            btn_submit.setTextColor(ResourceUtils.ResourceHelper.getColor(R.color.color_gray_c5c4ca))
        }
    }
}
