/*
 * Shows the signed-in user's profile and lets the user edit nickname, sex and birthday. initEvent
 * wires the title bar and the three editable rows, then bindUserInfo fills every field from
 * userStorage, masking the phone and the real name. onClick hands each click to lazyClick, and
 * onLazyClick opens the dialog that matches the row's id. Each dialog's confirm callback builds a
 * token/type/value map, sends it through PersonInfoVM and observes the LiveData it returns. Only a
 * reply with status 1 updates the label and writes the new value back to userStorage, so a later
 * bindUserInfo shows it; after any reply the dialog is dismissed.
 */
package com.quamedex.zhw.pro.ui.personinfo

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.RequestManagers
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.widget.dialog.AliasDialog
import com.quamedex.zhw.pro.widget.dialog.BirthDayDialog
import com.quamedex.zhw.pro.widget.dialog.SexSelectDialog
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import java.util.Calendar

/**
 * Description:个人信息

 */
class PersonInfoActivity : BaseAppCompatActivity(), LazyClickListener {
    /**
     * Created on first access and scoped to this activity, so every dialog callback shares one
     * PersonInfoVM instance.
     */
    val vm: PersonInfoVM by lazy { ViewModelProviders.of(this).get(PersonInfoVM::class.java) }

    override fun getContentViewId(): Int {
        return R.layout.activity_person_info
    }

    /**
     * Draws the image at url into iv_photo, cropped to a circle, with icon_default_head as the
     * placeholder.
     */
    private fun loadAvatar(url: String) {
        RequestManagers.with(this)
                .load(url)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .placeholder(R.drawable.icon_default_head)
                .into(findViewById<AppCompatImageView>(R.id.iv_photo))
    }

    override fun initEvent() {
        setupTitleBar()//标题栏

        findViewById<RelativeLayout>(R.id.rl_alias).setOnClickListener(this)//昵称点击
        findViewById<RelativeLayout>(R.id.rl_sex).setOnClickListener(this)//性别点击
        findViewById<RelativeLayout>(R.id.rl_birthday).setOnClickListener(this)//生日点击
        //绑定回显
        bindUserInfo()
    }

    //绑定用户信息回显
    private fun bindUserInfo() {
        //头像
        loadAvatar(userStorage.get("user_photo_img", "") as String)
        //昵称
        findViewById<AppCompatTextView>(R.id.tv_alias).setText(userStorage.get("user_alias", "").toString())
        //手机号
        val phone: String = userStorage.get("user_phone", "").toString()
        // A stored phone number is shown through maskPhone; an empty one shows 未绑定 (not bound)
        // instead.
        if (phone.length > 0) {
            findViewById<AppCompatTextView>(R.id.tv_phone).setText(com.quamedex.zhw.pro.util.AppVersionUtil.maskPhone(phone))
        } else {
            findViewById<AppCompatTextView>(R.id.tv_phone).setText("未绑定")
        }
        //性别
        if (userStorage.get("user_sex", "") != null) {
            // A null stored value falls through to the else branch, which clears the text.
            findViewById<AppCompatTextView>(R.id.tv_sex).setText(userStorage.get("user_sex", "").toString())
        } else {
            findViewById<AppCompatTextView>(R.id.tv_sex).setText("")
        }
        //生日
        if (userStorage.get("user_birthday", "") != null) {
            findViewById<AppCompatTextView>(R.id.tv_birthday).setText(userStorage.get("user_birthday", "").toString())
        } else {
            findViewById<AppCompatTextView>(R.id.tv_birthday).setText("")
        }
        //真实姓名(脱敏)
        var realName: String = ""
        if (userStorage.get("user_real_name", "") != null) {
            realName = userStorage.get("user_real_name", "") as String
            if (!TextUtils.isEmpty(realName)) {
                val tempRealName = userStorage.get("user_real_name", "").toString()
                var xing = ""
                // Masks every character except the last. For 张三 (length 2) the loop runs once and
                // the label shows *三. For a one-character name, 1..0 is empty, so the name is
                // shown unmasked.
                for (i in 1..tempRealName.length - 1) {
                    xing += "*"
                }
                realName = xing + tempRealName.substring(tempRealName.length - 1, tempRealName.length)
                findViewById<AppCompatTextView>(R.id.tv_real_name).setText(realName)
            } else {
                findViewById<AppCompatTextView>(R.id.tv_real_name).setText("")
            }
        } else {
            findViewById<AppCompatTextView>(R.id.tv_real_name).setText("")
        }
        //身份证号
        if (userStorage.get("user_card_id", "") != null) {
            // The card number is shown exactly as stored; no masking is applied.
            findViewById<AppCompatTextView>(R.id.tv_card_id).setText(userStorage.get("user_card_id", "").toString())
        } else {
            findViewById<AppCompatTextView>(R.id.tv_card_id).setText("")
        }
    }

    private fun setupTitleBar() {
        // The safe call leaves the back button unwired if the layout has no titleBar; otherwise
        // back closes the activity.
        findViewById<TitleBar>(R.id.titleBar)?.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        lazyClick(v)
    }

    /**
     * Dispatches on the clicked row's id. A null view, or any other id, does nothing.
     */
    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.rl_sex -> {
                showSexDialog()
            }
            R.id.rl_birthday -> {
                showBirthdayDialog()
            }
            R.id.rl_alias -> {
                showAliasDialog()
            }
        }
    }

    /**
     * 性别选择
     */
    private fun showSexDialog() {
        val SexSelectDialog = SexSelectDialog()
        SexSelectDialog.showDialog(this.supportFragmentManager)
        SexSelectDialog.setListener(object : SexSelectDialog.SexSelectListener {
            override fun onSexConfirmed(sex: String) {
                val params: HashMap<String, Any> = HashMap()
                params["token"] = userStorage.get("user_token", "") as String//用户token
                // Type 3 marks a sex change on the shared sex/birthday endpoint. The value is 1
                // for 男 and 2 for any other choice.
                params["type"] = 3
                //user_sex 用户性别(1:表示男，2:表示女)
                params["value"] = if (sex == "男") 1 else 2
                // Each confirmation observes a fresh LiveData tied to this activity's lifecycle,
                // and status 1 means success. On success the label and user_sex get the display
                // text, not the number that was sent.
                vm.modifySexOrBirthday(params).observe(this@PersonInfoActivity, Observer<ApiResponse<String>> {
                    if (it?.status == 1) {
                        SexSelectDialog.dismiss()
                        findViewById<AppCompatTextView>(R.id.tv_sex).setText(sex)
                        showTip("性别修改成功")
                        userStorage.put("user_sex", sex)
                    } else {
                        SexSelectDialog.dismiss()
                        showTip(it.message.toString())
                    }
                })
            }

            // Cancelling sends nothing and leaves the current value as it is.
            override fun onCancel() {
            }
        })
    }

    /**
     * 生日选择
     */
    private fun showBirthdayDialog() {
        val BirthDayDialog = BirthDayDialog()
        val instance = Calendar.getInstance()
        var c_year = instance.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so the +1 hands the dialog months 1–12. The picker
        // therefore opens on today's date.
        var c_month = instance.get(Calendar.MONTH) + 1
        var c_day = instance.get(Calendar.DAY_OF_MONTH)
        BirthDayDialog.setDate(c_year, c_month, c_day)
        BirthDayDialog.showDialog(this.supportFragmentManager)
        BirthDayDialog.setListener(object : BirthDayDialog.DateSelectListener {
            @SuppressLint("SetTextI18n")
            override fun onDateSelected(year: String?, month: String?, day: String?) {
                val params: HashMap<String, Any> = HashMap()
                params["token"] = userStorage.get("user_token", "") as String//用户token
                // Type 4 marks a birthday change. The value joins the three parts with dashes, so
                // 1990, 05 and 03 become 1990-05-03.
                params["type"] = 4
                //user_birthday  用户生日， 格式：年-月-日
                params["value"] = year + "-" + month + "-" + day
                // Handled the same way as sex: only status 1 updates tv_birthday and user_birthday
                // with the joined string.
                vm.modifySexOrBirthday(params).observe(this@PersonInfoActivity, Observer<ApiResponse<String>> {
                    if (it?.status == 1) {
                        BirthDayDialog.dismiss()
                        findViewById<AppCompatTextView>(R.id.tv_birthday).setText(year + "-" + month + "-" + day)
                        showTip("生日修改成功")
                        userStorage.put("user_birthday", year + "-" + month + "-" + day)
                    } else {
                        BirthDayDialog.dismiss()
                        showTip(it.message.toString())
                    }
                })
            }
        })
    }

    /**
     * 昵称设置
     */
    private fun showAliasDialog() {
        val aliasDialog = AliasDialog()
        aliasDialog.showDialog(this.supportFragmentManager)
        aliasDialog.setListener(object : AliasDialog.AliasCallback {
            override fun onConfirm(alias: String) {
                // A failed check shows a tip without dismissing, so the dialog stays open for
                // another try.
                if (TextUtils.isEmpty(alias)) {
                    showTip("请输入昵称")
                } else if (com.quamedex.zhw.pro.util.AppVersionUtil.containsEmoji(alias)) {
                    showTip("请输入不含表情的昵称")
                } else {
                    val params: HashMap<String, String> = HashMap()
                    params["token"] = userStorage.get("user_token", "") as String//用户token
                    // Alias uses type 1 in a String-only map, unlike the Any map for sex and
                    // birthday, where type and value are Ints.
                    params["type"] = "1"
                    params["value"] = alias
                    // Any reply closes the dialog; only status 1 shows the new alias and stores it
                    // under user_alias.
                    vm.modifyAlias(params).observe(this@PersonInfoActivity, Observer<ApiResponse<String>> {
                        if (it?.status == 1) {
                            aliasDialog.dismiss()
                            findViewById<AppCompatTextView>(R.id.tv_alias).setText(alias)
                            showTip("昵称修改成功")
                            userStorage.put("user_alias", alias)
                        } else {
                            aliasDialog.dismiss()
                            showTip(it.message.toString())
                        }
                    })
                }
            }
        })
    }
}
