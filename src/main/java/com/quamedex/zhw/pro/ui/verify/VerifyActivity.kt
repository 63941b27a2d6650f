/*
 * Lets the user submit a real name and an 18-character ID number for verification, and stores the
 * result locally. On start it binds the submit click, the title bar and the input watchers; for a
 * user who is already verified it fills both fields from userStorage, hides submit and locks the
 * fields. Submitting validates the input, sends it through VerifyVM with checkAge 1, and on status
 * 1 saves the verified identity and closes. Status 2 opens VerifyTipDialog, whose confirm resends
 * the same data with checkAge 0; any other status shows the server message.
 */
package com.quamedex.zhw.pro.ui.verify

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.util.ValidateUtils
import com.quamedex.zhw.pro.widget.dialog.VerifyTipDialog
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener

class VerifyActivity : BaseAppCompatActivity(), LazyClickListener {
    /**
     * Created on first access and scoped through ViewModelProviders to this activity, so it is
     * retained across configuration changes.
     */
    val vm by lazy {
        ViewModelProviders
            .of(this)
            .get(VerifyVM::class.java)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_verify
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.btn_submit).setOnClickListener(this)
        initTitleBar()
        // The watchers are attached before the stored values are written below, so those setText
        // calls also run updateSubmitButton.
        bindInputWatchers()
        // For a verified user the form becomes read-only: both fields are refilled from storage,
        // submit is hidden and neither field can take focus.
        if (userStorage.get("user_verify", false) as Boolean) {
            findViewById<AppCompatEditText>(R.id.et_name).setText(userStorage.get("user_real_name", "") as String)
            findViewById<AppCompatEditText>(R.id.et_card_id).setText(userStorage.get("user_card_id", "") as String)
            findViewById<AppCompatTextView>(R.id.btn_submit).visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.et_name).isFocusable = false
            findViewById<AppCompatEditText>(R.id.et_name).isFocusableInTouchMode = false
            findViewById<AppCompatEditText>(R.id.et_card_id).isFocusable = false
            findViewById<AppCompatEditText>(R.id.et_card_id).isFocusableInTouchMode = false
        }
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                // Both values are trimmed, so surrounding spaces neither count toward the length
                // check nor get sent.
                val name = findViewById<AppCompatEditText>(R.id.et_name).text.toString().trim()
                val identity = findViewById<AppCompatEditText>(R.id.et_card_id).text.toString().trim()

                submitVerify(name, identity)
            }
        }
    }

    /**
     * Checks run in order: empty name, empty ID, then ID length; the first failure shows its tip
     * and nothing is sent. Only the length is tested, so 17 digits plus a lowercase x pass, and
     * the x is uppercased before sending and saving.
     */
    private fun submitVerify(name: String, cardId: String) {
        if (name.isEmpty()) {
            showTip("姓名不能为空!")
            return
        }
        if (cardId.isEmpty()) {
            showTip("身份证号不能为空!")
            return
        }

        if (cardId.length != 18) {
            showTip("请输入有效身份证号")
            return
        }
        val params = HashMap<String, Any>()
        params["token"] = userStorage.get("user_token", "") as String
        params["IDName"] = name
        params["IDCardNo"] = cardId.toUpperCase()
        // The retry from the status 2 dialog sends 0 here, with every other field the same.
        params["checkAge"] = 1
        // Set before the request and cleared in the observer as soon as a response arrives,
        // whatever its status.
        loadingState.value = true
        vm.verify(params).observe(this) {
            loadingState.value = false
            // A null response or a status other than 1 or 2 falls to the else branch; a missing
            // message is shown as the text null.
            when (it?.status) {
                1 -> {
                    showTip("认证成功")
                    // Storing these values before finish means initEvent and onResume show the
                    // locked, filled form the next time this screen opens.
                    userStorage.put("user_verify", true)
                    userStorage.put("user_has_card_id", true)
                    userStorage.put("user_real_name", name)
                    userStorage.put("user_card_id", cardId.toUpperCase())
                    userStorage.put("user_is_big_people", ValidateUtils.isAdult(cardId.toUpperCase()))
                    finish()
                }
                2-> {
                    VerifyTipDialog(it?.message.toString())
                        .apply {
                            showDialog(supportFragmentManager)
                            setListener(object :VerifyTipDialog.TipListener{
                                override fun onSubmit() {
                                    // name and cardId are the values captured at the first submit,
                                    // so edits made to the fields while the dialog is open are not
                                    // sent.
                                    if (name.isEmpty()) {
                                        showTip("姓名不能为空!")
                                        return
                                    }
                                    if (cardId.isEmpty()) {
                                        showTip("身份证号不能为空!")
                                        return
                                    }

                                    if (cardId.length != 18) {
                                        showTip("请输入有效身份证号")
                                        return
                                    }
                                    val params = HashMap<String, Any>()
                                    params["token"] = userStorage.get("user_token", "") as String
                                    params["IDName"] = name
                                    params["IDCardNo"] = cardId.toUpperCase()
                                    params["checkAge"] = 0 //不验证
                                    loadingState.value = true
                                    // The qualified this ties the observer to the activity, since
                                    // a bare this here would be the TipListener; on status 1 it
                                    // stores the same values as the first success path.
                                    vm.verify(params).observe(this@VerifyActivity){res ->
                                        loadingState.value = false
                                        if(res?.status == 1){
                                            showTip("认证成功")
                                            userStorage.put("user_verify", true)
                                            userStorage.put("user_has_card_id", true)
                                            userStorage.put("user_real_name", name)
                                            userStorage.put("user_card_id", cardId.toUpperCase())
                                            userStorage.put("user_is_big_people", ValidateUtils.isAdult(cardId.toUpperCase()))
                                            finish()
                                        }else{
                                            showTip(res?.message.toString())
                                        }
                                    }

                                }

                            })
                        }
                    VerifyTipDialog.markShown()
                }
                else -> {
                    showTip(it?.message.toString())
                }
            }
        }
    }

    /**
     * Both watchers act only in onTextChanged and restyle the button on every change to either
     * field.
     */
    private fun bindInputWatchers() {
        findViewById<AppCompatEditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

        })
        findViewById<AppCompatEditText>(R.id.et_card_id).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

        })
    }

    private fun initTitleBar() {
        // Any click reported by the title bar closes the screen.
        findViewById<TitleBar>(R.id.titleBar)?.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * nameEmpty and cardIdEmpty are true when the trimmed text is non-empty; only when both hold
     * does the button get the active style, so a name of three spaces keeps it gray. This only
     * restyles the button: it stays clickable, and submitVerify does the checks.
     */
    private fun updateSubmitButton() {
        val name = findViewById<AppCompatEditText>(R.id.et_name).text.toString()
        val nameEmpty = !TextUtils.isEmpty(name.trim())
        val cardId = findViewById<AppCompatEditText>(R.id.et_card_id).text.toString()
        val cardIdEmpty = !TextUtils.isEmpty(cardId.trim())
        if (nameEmpty && cardIdEmpty) {
            findViewById<AppCompatTextView>(R.id.btn_submit).setBackgroundDrawable(ResourceUtils.getDrawableById(R.drawable.login_btn_bg))
            findViewById<AppCompatTextView>(R.id.btn_submit).setTextColor(ResourceUtils.getColorById(R.color.white))
        } else {
            findViewById<AppCompatTextView>(R.id.btn_submit).setBackgroundDrawable(ResourceUtils.getDrawableById(R.drawable.login_btn_bg_gray))
            findViewById<AppCompatTextView>(R.id.btn_submit).setTextColor(ResourceUtils.getColorById(R.color.color_gray_c5c4ca))
        }
    }

    override fun onResume() {
        super.onResume()
        // For a verified user this refills both fields with the stored values on every resume;
        // setText also triggers the watchers, so the button style is refreshed. Otherwise the
        // typed text is kept and only the button style is refreshed.
        if (userStorage.get("user_verify", false) as Boolean) {
            findViewById<AppCompatEditText>(R.id.et_name).setText(userStorage.get("user_real_name", "") as String)
            findViewById<AppCompatEditText>(R.id.et_card_id).setText(userStorage.get("user_card_id", "") as String)
        } else {
            updateSubmitButton()
        }
    }

    /**
     * Clicks are passed to lazyClick; the submit handling sits in onLazyClick.
     */
    override fun onClick(v: View?) {
        lazyClick(v)
    }
}
