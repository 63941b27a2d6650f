/*
 * Runs a two-step phone-number change: the number stored under "user_phone" is shown, a type 1
 * code is requested for it and verified, and then the same input takes a new number, which gets a
 * type 2 code and is bound. Each request and verify step sends its parameter map through
 * ModifyPhoneVM and observes the returned LiveData. The step is carried by the "isSureModify" tag
 * on the code and next buttons, which resetPhoneInput sets once the old number is verified.
 * mpToken carries the server token between the steps, and one countdown timer drives the resend
 * label.
 */
package com.quamedex.zhw.pro.ui.personinfo

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.listener.LazyClickListener
import com.quamedex.zhw.pro.utils.PhoneUtils
import com.quamedex.zhw.pro.utils.ResourceUtils
import com.quamedex.zhw.pro.widget.SimpleTextWatcher
import com.quamedex.zhw.pro.widget.SmsCountDownTimer
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_modify_phone.*

class ModifyPhoneActivity : BaseAppCompatActivity(),LazyClickListener {

    val vm:ModifyPhoneVM by lazy {
        ViewModelProvider(this)[ModifyPhoneVM::class.java]
    }
    // Created in initEvent and cancelled on a failed submit, on reset and in onDestroy, so no
    // callback keeps changing the labels after those points.
    var countDownTimer:SmsCountDownTimer?=null
    // Empty until the old-number code is verified; it is then sent with the new-number code
    // request, replaced by that request's data and sent again with the bind call.
    var mpToken="" //修改手机号token
    override fun getContentViewId(): Int {
        return com.quamedex.zhw.pro.R.layout.activity_modify_phone
    }

    override fun initEvent() {
        tv_get_code_before.setOnClickListener(this)
        tv_get_code_after.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        initTitleBar()
        initCountDownTimer()
        bindTextWatchers()
        et_binded_phone.setText(prefs().get("user_phone", "").toString())//保存当前手机号，修改成新手机号后使用
        // The tag keeps the original number after resetPhoneInput clears the text, so
        // requestPhoneCode can still reject a new number equal to it.
        et_binded_phone.tag=prefs().get("user_phone", "").toString()
    }

    private fun bindTextWatchers(){
        et_binded_phone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }
        })
        et_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }
        })
    }

    private fun initTitleBar(){
        titleBar?.setClickListener(object : TitleBarClickListener {
            override fun onActionClick(view: View) {
                finish()
            }
        })
    }

    // Only restyles the button and never disables it, so submitCode still runs its own empty and
    // format checks.
    private fun updateButtonState() {
        val isPhoneEmpty = TextUtils.isEmpty(et_binded_phone.text.toString().trim())
        val isCodeEmpty = TextUtils.isEmpty(et_code.text.toString().trim())
        if (!isPhoneEmpty && !isCodeEmpty) {
            btn_next.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg))
            btn_next.setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            btn_next.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_btn_bg_gray))
            btn_next.setTextColor(ResourceUtils.getColor(R.color.color_gray_c5c4ca))
        }
    }

    fun initCountDownTimer(){
        // Runs 60000 ms with 1000 ms ticks; at 59000 ms left the label reads 59 followed by the
        // resend text, using integer division.
        countDownTimer=SmsCountDownTimer(60000L, 1000L, object : SmsCountDownTimer.Callback{
           override fun onTick(millisUntilFinished: Long) {
                tv_get_code_before.visibility=View.GONE
                tv_get_code_after.setClickable(false)
                tv_get_code_after.visibility=View.VISIBLE
                tv_get_code_after.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
            }
            override fun onFinish() {
                tv_get_code_after?.visibility=View.GONE
                tv_get_code_before?.visibility=View.VISIBLE
                tv_get_code_before?.text="重新获取"
            }
        })

    }
    // Before resetPhoneInput both tags are null, so the comparison gives false (old-number step);
    // afterwards it gives true. Clicks on tv_get_code_after match no branch and do nothing.
    override fun onLazyClick(view: View?) {
        when (view?.id) {
           R.id.tv_get_code_before -> {
                requestPhoneCode(tv_get_code_before.tag== "isSureModify")
           }
            R.id.btn_next -> {
                submitCode(btn_next.tag== "isSureModify")
           }
        }
    }


    // Both supertypes declare onClick, so Kotlin requires naming the supertype whose
    // implementation runs.
    override fun onClick(v: View?) {
        super<LazyClickListener>.onClick(v)
    }

    /*获取验证码
    isNewPhone==true:绑定新手机号
    */

    private fun requestPhoneCode(isNewPhone: Boolean){
        // Empty, then format, then (new-number step only) equality with the stored original
        // number; each failure shows a tip and sends nothing.
        if (et_binded_phone.text.toString().isEmpty()){
            showTip("请输入手机号")
            return
        }
        if (!PhoneUtils.isPhone(et_binded_phone.text.toString())){
            showTip("请输入正确的手机号")
            return
        }
       if(isNewPhone){
            if(et_binded_phone.tag==et_binded_phone.text.toString()){
                showTip("新手机号码不能与原手机号相同")
                return
            }
        }
        // Each observer below sets this back to false when its response arrives.
        isLoading.value=true
        var map= HashMap<String,Any>()
        // The old-number code request sends only the token and type 1; the shown number itself is
        // not included.
        if(!isNewPhone){
            map.put("token",prefs().get("user_token","") as String)
            map.put("type",1)
            vm.requestCode(map).observe(this){ it ->
                isLoading.value=false
                if(it.status ==1){
                    countDownTimer?.start()
                }else{
                    it?.message?.let { it1 -> showTip(it1) }
                }
            }
        }else{
            map.put("token",prefs().get("user_token","") as String)
            map.put("newPhone",et_binded_phone.text.toString().trim())
            map.put("mpToken",mpToken)
            map.put("type",2)
            // On success the response data replaces mpToken before the countdown starts.
            vm.requestCode(map).observe(this){ it ->
                isLoading.value=false
                if(it?.status==1){
                    mpToken=it.data.toString()
                    countDownTimer?.start()
                    showTip("验证码发送成功")
                }else{
                    showTip(it.message.toString())
                }
            }
        }

    }

    private fun submitCode(isNewPhone:Boolean){ //true:绑定新手机
        // Only the code is checked for emptiness here; the phone check relies on
        // PhoneUtils.isPhone.
        if (TextUtils.isEmpty(et_code.text.toString())){
            showTip("请输入验证码")
            return
        }
        if (!PhoneUtils.isPhone(et_binded_phone.text.toString())){
            showTip("请输入正确的手机号")
            return
        }
        isLoading.value=true
        var map= HashMap<String,Any>()
        if(!isNewPhone){
            //第二步：验证原手机号验证码
            map.put("token",prefs().get("user_token","") as String)
            map.put("vcode",et_code.text.toString())
            vm.modifyPhone2(map).observe(this){ it ->
                isLoading.value=false
                // Success switches the screen into the new-number step and keeps the returned data
                // as mpToken for the next requests.
                if (it?.status ==1){
                    resetPhoneInput()
                    mpToken=it?.data.toString()
                }else{
                    it?.message?.let { it1 -> showTip(it1) }
                    // On failure the countdown stops and the request label returns so a fresh code
                    // can be asked for at once.
                    countDownTimer?.cancel()
                    tv_get_code_before?.visibility=View.VISIBLE
                    tv_get_code_after?.visibility=View.GONE
                }
            }
        }else{
            //第三步：绑定新手机号
            map.put("token",prefs().get("user_token","") as String)
            map.put("vcode",et_code.text.toString().trim())
            map.put("mpToken",mpToken)
            vm.bindNewPhone2(map).observe(this){ it ->
                isLoading.value=false
                if(it?.status==1){
                    showTip("绑定成功")
                    // finish() does not stop this block, so the new number is still saved to prefs
                    // afterwards.
                    finish()
                    prefs().put("user_phone",et_binded_phone.text.toString())
                }else{
                    showTip(it?.message.toString())
                    countDownTimer?.cancel()
                    tv_get_code_before?.visibility=View.VISIBLE
                    tv_get_code_after?.visibility=View.GONE
                }
            }
        }

    }

    // Clears both inputs, reopens the phone field for editing and retags both buttons, so
    // onLazyClick routes later clicks to the new-number requests.
    private fun resetPhoneInput(){
        countDownTimer?.cancel()
        tv_binder_phone.text="绑定新手机号"
        et_binded_phone.setText("")
        et_code.setText("")
        et_binded_phone.isEnabled=true
        et_binded_phone.isFocusableInTouchMode=true
        et_binded_phone.hint="请输入手机号"
        et_binded_phone.setHintTextColor(ResourceUtils.getColor(R.color.color_gray_c0c1c9))
        tv_get_code_before?.visibility=View.VISIBLE
        tv_get_code_after?.visibility=View.GONE
        btn_next.text="确认修改"
        tv_get_code_before.tag= "isSureModify"
        btn_next.tag="isSureModify"

    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

}
