/*
 * Runs the real-name verification screen: it restores any saved name and ID number, then either
 * locks the fields in a read-only verified state or fetches a verification guide, depending on the
 * "user_verify" pref. In parallel, loadData asks VerifyVM for the anti-indulgence status, which
 * decides whether the change-name link is shown. Submitting validates the trimmed inputs and posts
 * them through VerifyVM. On success it stores the identity in prefs and returns RESULT_OK. Status
 * 2 instead shows a confirm dialog that resends with age checking off.
 */
package com.quamedex.zhw.pro.ui.personinfo

import android.app.Activity
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.listener.LazyClickListener
import com.quamedex.zhw.pro.utils.DeviceInfoHelper
import com.quamedex.zhw.pro.utils.ResourceUtils
import com.quamedex.zhw.pro.utils.PhoneUtils
import com.quamedex.zhw.pro.ui.web.WebActivity
import com.quamedex.zhw.pro.widget.dialog.VerifyTipDialog
import com.quamedex.zhw.pro.widget.SimpleTextWatcher
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_verify.*
import java.util.Locale

/**
 * 实名认证页面
 *
 */
class VerifyActivity : BaseAppCompatActivity(), LazyClickListener {

    /**
     * Created lazily on first access and obtained through ViewModelProvider scoped to this
     * activity, so the same VerifyVM instance survives configuration changes.
     */
    val vm by lazy {
        ViewModelProvider(this).get(VerifyVM::class.java)
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_verify
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        //请求防沉迷信息
        loadAntiIndulgeStatus()
    }

    /**
     * 初始化事件
     */
    override fun initEvent() {
        btn_submit.setOnClickListener(this)
        ll_changerealname.setOnClickListener(this)


        // The saved values are written before bindTextWatchers runs, so filling them in does not
        // fire updateSubmitButton; the button keeps its layout styling until the user edits a
        // field.
        restoreSavedInput()
        initTitleBar()
         bindTextWatchers()
        var isVerify = prefs().get("user_verify", false) as Boolean
        // A user already marked verified gets the locked view and no guide request from here; a
        // guide can still be loaded later by loadAntiIndulgeStatus.
        if (isVerify) {
            showVerifiedState()
        } else {
            loadVerifyGuide()
        }
    }

    /**
     * Checks run in order and the first failure only shows a tip and sends nothing: empty name,
     * empty ID, then a length other than 18 (a 15-character ID shows "请输入有效身份证号"). The caller has
     * already trimmed both values.
     */
    private fun verifyIdentity(realName: String, cardID: String) {
        when {
            realName.isEmpty() -> showTip("姓名不能为空!")
            cardID.isEmpty() -> showTip("身份证号不能为空!")
            cardID.length != 18 -> showTip("请输入有效身份证号")
            else -> {
                // 创建请求表单
                val params = HashMap<String, Any>()
                // Falls back to an empty token when none is stored.
                params["token"] = prefs().get("user_token", "") as String
                params["IDName"] = realName
                // Uppercased so that a lowercase letter, such as a trailing "x", is sent as "X";
                // the same uppercased form is saved to prefs on success.
                params["IDCardNo"] = cardID.uppercase(Locale.getDefault())
                // First attempt asks the server to check age; the dialog path below resends with
                // 0.
                params["checkAge"] = 1          //检查年龄
                params["imei"] = DeviceInfoHelper.getImei(this@VerifyActivity)
                // 请求模块验证结果
                loading().setValue(true)
                // Each submit creates and observes a new LiveData tied to this activity's
                // lifecycle, and the observer hides the loading indicator once a response arrives.
                vm.submitVerify(params).observe(this, Observer {
                    loading().setValue(false)
                    // 0 shows the server message, 1 is success, 2 opens the confirm dialog, and
                    // any other status, including a null response, shows the message text.
                    when (it?.status) {
                        0 -> it?.message?.let { msg -> showTip(msg) }
                        1 -> {
                            it?.apply {
                                message?.let { msg -> showTip(msg) }
                            }
                            // Stores the verified identity. restoreSavedInput and
                            // showVerifiedState read these keys on the next visit, and the adult
                            // flag is derived from the uppercased ID.
                            prefs().apply {
                                put("user_verify", true)
                                put("user_has_card_id", true)
                                put("user_real_name", realName)
                                put("user_card_id", cardID.uppercase(Locale.getDefault()))
                                put("user_is_big_people", PhoneUtils.isAdult(cardID.uppercase(Locale.getDefault())))
                            }
                            // Lets a caller that started this screen for a result tell success
                            // apart from backing out, which leaves the default RESULT_CANCELED.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        2 -> {
                            // The dialog text is the server message; toString turns a null message
                            // into the text "null".
                            val dialog = VerifyTipDialog.newInstance(it?.message.toString())
                            dialog.show(supportFragmentManager)
                            dialog.setOnConfirmListener(object : VerifyTipDialog.OnConfirmListener {
                                override fun onConfirm() {
                                    // 创建请求表单
                                    if (realName.isEmpty()) {
                                        showTip("姓名不能为空!")
                                        return
                                    } else if (cardID.isEmpty()) {
                                        showTip("身份证号不能为空!")
                                        return
                                    } else if (cardID.length != 18) {
                                        showTip("请输入有效身份证号")
                                        return
                                    }
                                    val params = HashMap<String, Any>()
                                    params["token"] = prefs().get("user_token", "") as String
                                    params["IDName"] = realName
                                    params["IDCardNo"] = cardID.uppercase(Locale.getDefault())
                                    // The resend after confirmation turns off the age check.
                                    params["checkAge"] = 0          //不检查年龄
                                    // 请求模块验证结果
                                    loading().setValue(true)
                                    // A second, separate LiveData; its observer is also bound to
                                    // this activity and clears the loading indicator.
                                    vm.submitVerify(params).observe(this@VerifyActivity, Observer {
                                        loading().setValue(false)
                                        when (it?.status) {
                                            // After a confirmed resend, success returns
                                            // RESULT_OK to the caller and closes the page.
                                            1 -> {
                                                // Shows a fixed success tip instead of the server
                                                // message, then stores prefs and returns RESULT_OK
                                                // exactly as the first-attempt success does.
                                                showTip("认证成功")
                                                prefs().apply {
                                                    put("user_verify", true)
                                                    put("user_has_card_id", true)
                                                    put("user_real_name", realName)
                                                    put("user_card_id", cardID.uppercase(Locale.getDefault()))
                                                    put("user_is_big_people", PhoneUtils.isAdult(cardID.uppercase(Locale.getDefault())))
                                                }
                                                setResult(Activity.RESULT_OK)
                                                finish()
                                            }
                                            else -> showTip(it?.message.toString())
                                        }
                                    })
                                }

                            })
                        }
                        else -> showTip(it?.message.toString())
                    }
                })
            }


        }
    }

    /**
     * 获取认证指引
     */
    private fun loadVerifyGuide() {
        val token = prefs().get("user_token", "") as String
        vm.fetchVerifyGuide(token).observe(this, Observer {
            it.apply {
                // Only status 1 reveals the guide link and the tip row; any other status leaves
                // both views as the layout defines them.
                if (status == 1) {
                    tv_verify_guide.visibility = View.VISIBLE
                    val paint: TextPaint = tv_verify_guide.paint
                    // Assigning flags replaces all existing paint flags, which is why
                    // anti-aliasing is switched back on in the next line.
                    paint.flags = Paint.UNDERLINE_TEXT_FLAG
                    paint.isAntiAlias = true
                    ll_friend_tip.visibility = View.VISIBLE

                    // The URL is taken from this response and opened in WebActivity when the guide
                    // text is tapped.
                    val url = data?.url
                    tv_verify_guide.text = data?.text
                    tv_verify_guide.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            WebActivity.start(this@VerifyActivity, url!!)
                        }
                    })
                }
            }
        })
    }

    /**
     * Both fields share one handler, so the button style is recomputed after every edit to either
     * field.
     */
    private fun bindTextWatchers() {
        et_name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })

        et_card_id.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })
    }

    private fun initTitleBar() {
        // Back only finishes the screen, so no result is set and the caller receives
        // RESULT_CANCELED.
        titleBar?.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                finish()
            }
        })
    }

    /**
     * Pre-fills the fields with the values saved after the last successful verification, or leaves
     * them empty if none are stored.
     */
    private fun restoreSavedInput() {
        et_name.setText(prefs().get("user_real_name", "") as String)
        et_card_id.setText(prefs().get("user_card_id", "") as String)
    }

    /**
     * 加载防沉迷信息
     */
    private fun loadAntiIndulgeStatus() {
        val params = HashMap<String, String>()
        params["token"] = prefs().get("user_token", "") as String
        // The loading indicator is turned on here and cleared in the observer once the status
        // arrives.
        loading().value = true
        vm.checkAntiIndulge(params).observe(this, Observer {
            loading().value = false
            // Status 1 hides the change-name link. Status 20181222 shows it only when
            // data.modify_authname is 1, and also loads the guide. Any other status, or a
            // different modify_authname, hides the link.
            when(it.status){
                //成功
                1 ->{
                    ll_changerealname.visibility = View.GONE

                }
                20181222 ->{
                    if (it.data?.modify_authname == 1){
                        // For a user already marked verified, this is the only path that fetches
                        // the guide.
                        loadVerifyGuide()

                        ll_changerealname.visibility = View.VISIBLE
                    }else{
                        ll_changerealname.visibility = View.GONE
                    }
                }
                else ->{
                    ll_changerealname.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 更新提交按钮
     */
    private fun updateSubmitButton() {
        // The button is only restyled here. Its click still reaches verifyIdentity, which does the
        // real validation.
        val inputUserName = et_name.text.toString()
        val inputCardId = et_card_id.text.toString()
        val visitable1 = !TextUtils.isEmpty(inputUserName.trim())
        val visitable2 = !TextUtils.isEmpty(inputCardId.trim())
        // Whitespace-only input counts as empty after trim. For example, name "张三" with ID "   "
        // takes the gray branch; all three gray branches apply the same style.
        if (visitable1 && visitable2) {
            //两项均已填写，按钮高亮
            btn_submit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg))
            btn_submit.setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            if (!visitable1 && !visitable2) {
                btn_submit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg_gray))
                btn_submit.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
            } else if (!visitable1) {
                btn_submit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg_gray))
                btn_submit.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
            } else if (!visitable2) {
                btn_submit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg_gray))
                btn_submit.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
            }
        }
    }

    /**
     * Shows the stored identity and hides the submit button and tip row. Turning off both focus
     * flags stops the fields from being edited by key or touch.
     */
    private fun showVerifiedState() {
        et_name.setText(prefs().get("user_real_name", "") as String)
        et_card_id.setText(prefs().get("user_card_id", "") as String)

        // 提交按钮隐藏
        btn_submit.visibility = View.GONE
        // 提示信息隐藏
        ll_friend_tip.visibility = View.GONE
        //设置文本框不可点击
        et_name.isFocusable = false
        et_name.isFocusableInTouchMode = false
        et_card_id.isFocusable = false
        et_card_id.isFocusableInTouchMode = false
    }

    /**
     * Clearing the fields fires the text watchers, which turn the button gray. Focus is restored
     * so the user can type a new identity. ll_friend_tip is left as it is.
     */
    private fun resetInputState() {
        // 输入框清空
        et_name.setText("")
        et_card_id.setText("")
        // 提交按钮
        btn_submit.visibility = View.VISIBLE
        et_name.isFocusable = true
        et_name.isFocusableInTouchMode = true
        et_card_id.isFocusable = true
        et_card_id.isFocusableInTouchMode = true
    }

    override fun onClick(v: View?) {
        // Passes the click to LazyClickListener's own onClick; the per-view handling is in
        // onLazyClick below.
        super<LazyClickListener>.onClick(v)
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                // Inputs are trimmed before validation, so surrounding spaces never reach the
                // request or prefs.
                verifyIdentity(et_name.text.toString().trim(), et_card_id.text.toString().trim())
            }

            R.id.ll_changerealname ->{
                // Unlocks the form for re-entry and hides the link so it cannot be pressed again
                // until the status is next loaded.
                resetInputState()
                ll_changerealname.visibility = View.GONE
            }
        }
    }
}
