/*
 * Runs a real-name verification screen that prefills two text inputs from the key-value store,
 * fetches verify status, guide text and the face switch, and locks the inputs when the store
 * already marks the user verified. Each edit re-runs updateSubmitState. A click on c either opens
 * LivenessActivity, when the face switch set forceFaceFlag, or calls submitVerify directly. A
 * string posted on the LiveEventBus key "real_name_image_base64" also calls submitVerify with that
 * data. On a successful submit the store is updated and the screen finishes with result 1000,
 * sometimes after a result dialog.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityRealNameVerifyBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.LazyClickListener
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.helper.track
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import com.quamedex.zhw.lite.ui.web.WebActivity
import com.quamedex.zhw.lite.util.DeviceUtils
import com.quamedex.zhw.lite.widget.AutoLinkStyleTextView
import com.quamedex.zhw.lite.widget.SimpleTextWatcher
import com.quamedex.zhw.lite.widget.titilebar.TitleBarListener
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RealNameVerifyActivity : BaseAppCompatActivity<ActivityRealNameVerifyBinding>(ActivityRealNameVerifyBinding::inflate), LazyClickListener {

    private val viewModelLazy: RealNameVerifyVM by viewModels()
    val vm: RealNameVerifyVM
        get() = viewModelLazy

    /**
     * Stays null unless observeFaceSwitch sees faceSwitch == 1. It is then sent to
     * LivenessActivity and, when face data is present, added to the submit params.
     */
    private var verifyId: String? = null
    /**
     * Becomes true only in observeFaceSwitch. It picks liveness over direct submit in onLazyClick
     * and sets the tracking type to "1" instead of "2".
     */
    var forceFaceFlag: Boolean = false


    /**
     * Read lazily from the intent, defaulting to 0. Values 1 and 2 make back show a confirm
     * dialog, and 1 alone enables the success jump dialog.
     */
    private val pageFrom by lazy { intent.getIntExtra("pageFrom", 0) }


    private fun loadVerifyStatus() {
        // The request runs on the IO dispatcher, so loading is toggled with postValue, which is
        // allowed off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            loadingLiveData.postValue(true)
            val map = hashMapOf<String, String>().apply {
                put("token", userToken)
            }
            val res = vm.getVerifyStatus(map)
            loadingLiveData.postValue(false)

            // Views may only be changed on the main thread, hence the switch before setting m's
            // visibility.
            withContext(Dispatchers.Main) {
                when (res.status) {
                    1 -> {
                        binding.m.visibility = View.GONE
                    }

                    // Only this status can show m, and only when modify_authname equals 1. Status
                    // 1 and every other status hide it.
                    20181222 -> {
                        // 提示用户重新填写实名信息
                        val show = res.data?.modify_authname == 1
                        binding.m.visibility = if (show) View.VISIBLE else View.GONE
                    }

                    else -> {
                        binding.m.visibility = View.GONE
                    }
                }
            }
        }
    }


    override fun initView() {
        // Html.fromHtml turns the inline font tags into colored spans, so only the tagged part is
        // drawn in that color.
        binding.k.text = Html.fromHtml(
            "实名认证完成后，若您的身份未满<font color=\"#F6194F\">18岁</font>，仍然禁止进行发布账号、下单操作"
        )
        binding.l.text = Html.fromHtml(
            "身份证信息只能<font color=\"#F6194F\">提交一次</font>，不能随意修改，请慎重填写"
        )

        // The casts assume the stored values are Strings. A missing key yields the "" default,
        // leaving the input empty.
        binding.e.setText(AppUtils.keyValueStore().getValue("user_real_name", "") as String)
        binding.d.setText(AppUtils.keyValueStore().getValue("user_card_id", "") as String)

        val tip = AppUtils.keyValueStore().getValue("user_auth_tip", "") as String
        val tipImage = AppUtils.keyValueStore().getValue("user_auth_tip_image", "") as String

        // An empty stored tip keeps n's existing text.
        if (tip.isNotEmpty()) {
            binding.n.text = tip
        }

        if (tipImage.isNotEmpty()) {
            // The same drawable serves as placeholder while loading and as fallback on error.
            Glide.with(this).load(tipImage)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.img_fact_name_bg)
                .error(R.drawable.img_fact_name_bg)
                .into(binding.g)
        }

        // The face switch is only queried for users the store does not mark verified, so
        // forceFaceFlag stays false for verified users.
        loadVerifyStatus()

        observeGuideInfo()

        if (AppUtils.keyValueStore().getBoolean("user_verify", false)) {
            fillVerifiedInfo()
        } else {
            observeFaceSwitch()
        }
    }

    override fun initEvent() {
        bindInputWatchers()

        binding.j.setTitleBarListener(object : TitleBarListener {
            // Tracks the back press first. With no stored back title it closes at once, and only
            // pageFrom 1 or 2 asks for confirmation.
            override fun onBackClick(v: View) {
                // 内容为空，就直接关闭
                val tip = AppUtils.keyValueStore().getString("real_name_back_title")
                val tip1 = AppUtils.keyValueStore().getString("real_name_back_content")
                "page_real_name_back".track(params = hashMapOf("type" to if (forceFaceFlag) "1" else "2"))

                if (tip.isEmpty()) {
                    finish()
                    return
                }

                if (pageFrom == 1 || pageFrom == 2) {
                    val dialog =
                        RealNameSwitchDialog.newInstance(tip, tip1, pageFrom = 3)

                    dialog.showSafely(supportFragmentManager)

                    // Only the confirm callback closes the page. Any other way of leaving the
                    // dialog keeps the user here.
                    dialog.setOnConfirmCallback {
                        finish()
                        "page_real_name_refuse".track(params = hashMapOf("type" to if (forceFaceFlag) "1" else "2"))
                    }
                } else {
                    finish()
                }


            }

            override fun onRightClick(v: View) {
                // The right title-bar action does nothing.
                return
            }

            override fun onHelpClick(v: View) {
                WebActivity.launch(
                    this@RealNameVerifyActivity, "https://www.accounthelp.example/help/2557.html"
                )
            }
        })

        // A link click hides m and unlocks the inputs, undoing fillVerifiedInfo so the user can
        // enter new details.
        binding.m.setOnClickCallBack(object : AutoLinkStyleTextView.AutoLinkListener {
            override fun onLinkClicked(i: Int) {
                binding.m.visibility = View.GONE
                clearInputs()
            }
        })

        // Observed with this activity as lifecycle owner. Every string delivered triggers a submit
        // with checkAge true and that string as face data.
        LiveEventBus.get("real_name_image_base64", String::class.java).observe(this, ::onImageBase64Received)
    }


    override fun onClick(v: View) {
        // Delegates explicitly to LazyClickListener's onClick rather than the base activity's.
        super<LazyClickListener>.onClick(v)
    }

    override fun onLazyClick(view: View?) {
        when (view?.id) {
            R.id.c -> {
                // In forced mode nothing is submitted here. This screen submits only when a string
                // later arrives on real_name_image_base64.
                if (forceFaceFlag) {
                    val intent = Intent(this, LivenessActivity::class.java)
                    intent.putExtra("verify_id", verifyId)
                    intent.putExtra("userName", binding.e.text.toString().trim())
                    intent.putExtra("only_face", true)
                    intent.putExtra("id_card", binding.d.text.toString().trim())
                    startActivity(intent)

                    "page_real_name_next_step".track()
                } else {
                    // Without forced face, submits at once with the age check and no face data.
                    submitVerify(true)
                    "page_real_name_commit".track(params = hashMapOf("type" to "1"))
                }
            }
        }
    }

    /**
     * 根据名字和身份证号码更新按钮状态
     */
    private fun updateSubmitState() {
        // Whitespace-only text counts as empty, because both values are trimmed first.
        val nameValid = binding.e.text.toString().trim().isNotEmpty()
        val cardValid = binding.d.text.toString().trim().isNotEmpty()

        if (nameValid && cardValid) {
            binding.c.alpha = 1f
            binding.c.isEnabled = true
        } else {
            binding.c.alpha = 0.5f
            binding.c.isEnabled = false
        }
    }

    /**
     * 用户已认证过，直接填充信息
     */
    private fun fillVerifiedInfo() {
        // Reloads the stored values, hides h and makes both inputs unfocusable so they cannot be
        // edited. clearInputs reverses all of this.
        binding.e.setText(AppUtils.keyValueStore().getValue("user_real_name", "") as String)
        binding.d.setText(AppUtils.keyValueStore().getValue("user_card_id", "") as String)
        binding.h.visibility = View.GONE
        binding.e.isFocusable = false
        binding.e.isFocusableInTouchMode = false
        binding.d.isFocusable = false
        binding.d.isFocusableInTouchMode = false
    }

    /**
     * 清空
     */
    private fun clearInputs() {
        // Setting empty text fires the watchers, so updateSubmitState disables and dims c.
        binding.e.setText("")
        binding.e.isFocusable = true
        binding.e.isFocusableInTouchMode = true

        binding.d.setText("")
        binding.d.isFocusable = true
        binding.d.isFocusableInTouchMode = true

        binding.h.visibility = View.VISIBLE
    }

    /**
     * 获取实名认证引导信息
     */
    private fun observeGuideInfo() {
        vm.getRealNameTip(userToken).observe(this) { response ->
            if (response.isSuccess) {
                binding.o.visibility = View.VISIBLE
                // Assigning flags replaces every paint flag, anti-aliasing included, which is why
                // the next line sets it again.
                binding.o.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                binding.o.paint.isAntiAlias = true
                binding.o.text = response.data?.text
                binding.o.setOnClickListener {
                    // Nothing is launched when the response carries no url.
                    response.data?.url?.let { url ->
                        WebActivity.launch(
                            this, url
                        )
                    }
                }
            }
        }
    }

    /**
     * 提交实名认证
     * @param checkAge 是否需要检查年龄
     * @param faceData 人脸识别返回的数据
     */
    private fun submitVerify(checkAge: Boolean, faceData: String = "") {
        // Both values are checked again here because the event-bus path reaches this method
        // without the button state check. Either one empty shows a toast and sends no request.
        val realName = binding.e.text.toString().trim()
        val cardNo = binding.d.text.toString().trim()

        if (realName.isEmpty()) {
            AppUtils.showToast("姓名不能为空")
            return
        }
        if (cardNo.isEmpty()) {
            AppUtils.showToast("身份证号不能为空")
            return
        }

        // 获取人脸识别服务商
        val faceVerifyWay = AppUtils.appContext().getInt("app_face_verify_way")
        val params = hashMapOf<String, Any?>(
            "token" to userToken,
            "IDName" to realName,
            "IDCardNo" to cardNo.uppercase(Locale.getDefault()),
            "checkAge" to if (checkAge) 1 else 0,
            "imei" to DeviceUtils.imei(this),
            "channel" to faceVerifyWay
        )

        // Face data goes under "image" for channel 0 or 2 and under "verify_data" for any other
        // channel, so channel 1 uses "verify_data". verify_id and type = 0 are added only in this
        // case.
        if (faceData.isNotEmpty()) {
            when (faceVerifyWay) {
                0, 2 -> {
                    params["image"] = faceData
                }

                else -> {
                    params["verify_data"] = faceData
                }
            }
            params["verify_id"] = verifyId
            params["type"] = 0
        }

        // Loading is cleared in the observer when the response arrives.
        loadingLiveData.postValue(true)

        vm.submitVerifyResult(params).observe(this) { response ->
            loadingLiveData.postValue(false)

            when (response.status) {
                1 -> {
                    "page_real_name_success".track(params = hashMapOf("type" to if (forceFaceFlag) "1" else "2"))
                    AppUtils.showToast(response.message)
                    // These are the keys initView reads, so the next visit takes the
                    // fillVerifiedInfo path.
                    AppUtils.keyValueStore().apply {
                        putValue("user_verify", true)
                        putValue("user_real_name", realName)
                        putValue("user_card_id", cardNo.uppercase(Locale.getDefault()))
                    }

                    // 跳转
                    val jumpUrl = AppUtils.keyValueStore().getString("real_name_success_url")
                    // pageFrom 1 with a stored success URL shows a result dialog. Closing it opens
                    // the URL and finishes, while confirming just finishes. Either way the result
                    // is 1000.
                    if (pageFrom == 1 && jumpUrl.isNotEmpty()) {
                        val tip = AppUtils.keyValueStore().getString("real_name_back_title")
                        val newDialog =
                            RealNameSwitchDialog.newInstance(tip, isRealNameResultDialog = true)

                        newDialog.showSafely(supportFragmentManager)
                        newDialog.setOnCloseCallback {
                            WebActivity.launch(
                                this, jumpUrl
                            )
                            setResult(1000)
                            finish()
                        }

                        newDialog.setOnConfirmCallback {
                            setResult(1000)
                            finish()
                        }

                    } else {
                        setResult(1000)
                        finish()
                    }

                    // 清除值
                    AppUtils.keyValueStore().apply {
                        remove("real_name_back_title")
                        remove("real_name_back_content")
                        remove("real_name_setting_tips")
                        remove("real_name_success_url")
                    }

                }

                2 -> {
                    // The button labelled "取消" finishes the page. The one labelled "提交" resubmits
                    // with checkAge false and the same faceData, so the second request skips the
                    // age check.
                    val dialog = CommonTipBtn2Dialog.newInstance()
                    dialog.setTitleText(response.message)
                    dialog.setConfirmButton("取消") {
                        it.dismissSafely()
                        finish()
                    }
                    dialog.setCancelButton("提交") {
                        it.dismissSafely()
                        submitVerify(false, faceData)
                    }
                    dialog.showSafely(supportFragmentManager)
                }

                else -> {
                    AppUtils.showToast(response.message)
                }
            }
        }
    }

    /**
     * 输入框监听
     */
    private fun bindInputWatchers() {
        // Both inputs share one rule: every text change re-evaluates the submit button.
        binding.e.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })

        binding.d.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })
    }

    /**
     * 监听人脸识别返回值
     */
    private fun onImageBase64Received(base64String: String) {
        // 提交服务器验证
        submitVerify(true, base64String)
    }

    /**
     * 判断是否是强制认证
     */
    private fun observeFaceSwitch() {
        // Only a successful response with faceSwitch == 1 switches to forced mode. It stores
        // verifyId, relabels c, shows i and sets f's top margin to dp36.
        vm.getFaceSwitch(userToken).observe(this) { response ->
            if (response.isSuccess && response.data?.faceSwitch == 1) {
                verifyId = response.data?.verifyId
                forceFaceFlag = true
                binding.c.text = "下一步"
                binding.i.visibility = View.VISIBLE
                // The cast requires f's layout params to be FrameLayout.LayoutParams. Reassigning
                // them afterwards applies the new margin.
                val params = binding.f.layoutParams as FrameLayout.LayoutParams
                params.topMargin = ResourceUtils.getDimensionPx(this, R.dimen.dp36)
                binding.f.layoutParams = params
            }
        }
    }

}
