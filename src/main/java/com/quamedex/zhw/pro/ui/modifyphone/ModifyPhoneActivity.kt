/*
 * Runs a two-stage phone number change: the user first confirms the stored number with an SMS
 * code, then enters a new number and confirms it with a second code. The current stage is kept as
 * the "isSureModify" tag on tv_get_code_before and btn_next, which resetBindView sets once the
 * first stage succeeds, and onLazyClick reads it to choose each request branch. mpToken is filled
 * from the unbind response, sent with the new-number code request, replaced by that response's
 * data and finally sent to the bind call. One 60-second countdown swaps the two code labels while
 * a code is pending.
 */
package com.quamedex.zhw.pro.ui.modifyphone

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.countdown.TickCountDownTimer
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.util.PhoneUtils
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_modify_phone.*

/**
 * 注释：修改手机号
 */
class ModifyPhoneActivity : BaseAppCompatActivity(), LazyClickListener {
    override fun getContentViewId(): Int = R.layout.activity_modify_phone
    var countDownTimer: TickCountDownTimer? = null
    val vm: ModifyPhoneVM by lazy { ViewModelProviders.of(this).get(ModifyPhoneVM::class.java) }
    // Server value linking the unbind step to the bind step; empty until the first stage succeeds.
    var mpToken: String = ""

    override fun initEvent() {
        tv_get_code_before.setOnClickListener(this)
        tv_get_code_after.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        initTitleBar()
        initCountDownTimer()
        bindInputWatchers()
        et_binded_phone.setText(userStorage.get("user_phone", "").toString())
        // The tag keeps the original number even after resetBindView clears the text, so the
        // second stage can reject an unchanged number.
        et_binded_phone.tag = userStorage.get("user_phone", "").toString()
    }

    /**
     * 获取验证码
     */
    private fun requestCode(isSureModify: Boolean) {
        if (et_binded_phone.text.toString().isEmpty()) {
            showTip("请输入手机号")
            return
        }
        if (!PhoneUtils.isPhoneNumber(et_binded_phone.text.toString())) {
            showTip("请输入正确的手机号")
            return
        }
        // Only checked in the second stage, since in the first stage the field still shows the
        // stored number and would always match.
        if (isSureModify && et_binded_phone.tag == et_binded_phone.text.toString()) {
            showTip("新手机号码不能与原手机号相同")
            return
        }
        // Each observer below clears this again, whether the request succeeds or fails.
        loadingState.value = true
        val prms = HashMap<String, Any>()

        // First stage (type 1) sends only the login token and no phone number, so the field's
        // content is checked locally but not sent here.
        if (!isSureModify) {
            prms["token"] = userStorage.get("user_token", "") as String
            prms["type"] = 1
            vm.sendVerifyCode(prms).observe(this) {
                loadingState.value = false
                if (it.status == 1) {
                    countDownTimer?.start()
                } else {
                    showTip(it.message.toString())
                }
            }
        } else {
            prms["token"] = userStorage.get("user_token", "") as String
            prms["newPhone"] = et_binded_phone.text.toString().trim()
            prms["mpToken"] = mpToken
            prms["type"] = 2
            vm.sendVerifyCode(prms).observe(this) {
                loadingState.value = false
                if (it?.status == 1) {
                    // Replaces the unbind value with this response's data, which the bind call in
                    // submitCode then sends.
                    mpToken = it.data.toString()
                    countDownTimer?.start()
                    showTip("验证码发送成功")

                } else {
                    showTip(it.message.toString())
                }
            }
        }
    }

    //确认修改和绑定新手机号
    private fun submitCode(isSureModify: Boolean) {
        if (et_code.text.toString().isEmpty()) {
            showTip("请输入验证码")
            return
        }
        // In the second stage this also blocks binding if the number was edited to an invalid
        // value after the code was sent.
        if (!PhoneUtils.isPhoneNumber(et_binded_phone.text.toString())) {
            showTip("请输入正确的手机号")
            return
        }

        loadingState.value = true
        val prms = HashMap<String, Any>()
        if (!isSureModify) {

            prms["token"] = userStorage.get("user_token", "") as String
            prms["vcode"] = et_code.text.toString()
            vm.modifyPhone2(prms).observe(this) {
                loadingState.value = false
                if (it?.status == 1) {
                    showTip("解绑成功")
                    // Switches the screen to the second stage before mpToken is stored; both
                    // happen in the same callback, so the next click sees both.
                    resetBindView()
                    mpToken = it.data.toString()

                } else {
                    showTip(it.message.toString())
                    // On failure the countdown stops and the request label returns, so the user
                    // can ask for a fresh code at once.
                    countDownTimer?.cancel()
                    tv_get_code_before?.visibility = View.VISIBLE
                    tv_get_code_after?.visibility = View.GONE
                }
            }

        } else {

            prms["token"] = userStorage.get("user_token", "") as String
            prms["vcode"] = et_code.text.toString().trim()
            prms["mpToken"] = mpToken
            vm.bindNewPhone2(prms).observe(this) {
                loadingState.value = false
                if (it?.status == 1) {
                    showTip("绑定成功")
                    // finish() only schedules closing, so the new number is still written to
                    // storage on the next line.
                    finish()
                    userStorage.put("user_phone", et_binded_phone.text.toString())

                } else {
                    showTip(it.message.toString())
                    countDownTimer?.cancel()
                    tv_get_code_before?.visibility = View.VISIBLE
                    tv_get_code_after?.visibility = View.GONE
                }
            }
        }
    }

    //重新给确认解绑进行赋值
    private fun resetBindView() {
        countDownTimer?.cancel()
        tv_binder_phone.text = "绑定新手机号"
        et_binded_phone.setText("")
        et_code.setText("")
        et_binded_phone.isEnabled = true
        et_binded_phone.isFocusableInTouchMode = true
        et_binded_phone.hint = "请输入手机号"
        et_binded_phone.setHintTextColor(ResourceUtils.getColorById(R.color.color_gray_c0c1c9))
        tv_get_code_before?.visibility = View.VISIBLE
        tv_get_code_after?.visibility = View.GONE
        btn_next.text = "确认修改"
        // These tags are the only stage flag; onLazyClick compares them to the literal
        // "isSureModify".
        tv_get_code_before.tag = "isSureModify"
        btn_next.tag = "isSureModify"
    }


    private fun bindInputWatchers() {
        et_binded_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateButtonState()
            }
        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateButtonState()
            }
        })
    }

    private fun initTitleBar() {
        titleBar?.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onTitleBarClick(v: View) {
                finish()

            }
        })
    }

    // Only changes the button's look and leaves it clickable; submitCode still does its own checks
    // on empty or invalid input.
    private fun updateButtonState() {
        val emailInput = et_binded_phone.text.toString().trim().isNotEmpty()
        val passwordInput = et_code.text.toString().trim().isNotEmpty()
        if (emailInput && passwordInput) {
            btn_next.background = ResourceUtils.getDrawableById(R.drawable.login_btn_bg)
            btn_next.setTextColor(ResourceUtils.getColorById(R.color.white))
        } else {
            btn_next.background =
                ResourceUtils.getDrawableById(R.drawable.login_btn_bg_gray)
            btn_next.setTextColor(ResourceUtils.getColorById(R.color.color_gray_c5c4ca))
        }
    }

    fun initCountDownTimer() {
        countDownTimer =
            TickCountDownTimer(60 * 1000L, 1000L, object : TickCountDownTimer.TickListener {

                override fun onTick2(millisUntilFinished: Long) {
                    tv_get_code_before.visibility = View.GONE
                    // tv_get_code_after also never triggers a request, because onLazyClick only
                    // handles tv_get_code_before and btn_next.
                    tv_get_code_after.isClickable = false
                    tv_get_code_after.visibility = View.VISIBLE
                    tv_get_code_after.text = "${millisUntilFinished / 1000}s后重新获取"
                }

                override fun onFinish2() {
                    tv_get_code_after?.visibility = View.GONE
                    tv_get_code_before?.visibility = View.VISIBLE
                    tv_get_code_before?.text = "重新获取"

                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so no tick touches the views after the activity is destroyed.
        countDownTimer?.cancel()
    }

    override fun onLazyClick(v: View?) {
        if (v?.id == R.id.tv_get_code_before) {
            // A tag that was never set means the first stage; resetBindView switches both views to
            // the second.
            requestCode(tv_get_code_before.tag == "isSureModify")

        } else if (v?.id == R.id.btn_next) {
            submitCode(btn_next.tag == "isSureModify")
        }
    }
}
