/*
 * Runs the settings screen, where each tap goes through onLazyClick to an update check, the
 * quick-pay switch, the phone or pay-password screens, or a logout dialog. Flags and the token
 * live in userStorage. The screen reads them on resume and writes them after successful server
 * calls. The view model supplies the network calls: one is a suspend function run in
 * lifecycleScope, and one is LiveData observed by this activity. The loading state is set before
 * each request and cleared when its reply arrives.
 */
package com.quamedex.zhw.pro.ui.setting

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.quamedex.zhw.pro.MainActivity
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.ui.modifyphone.ModifyPhoneActivity
import com.quamedex.zhw.pro.ui.paypassword.ForgetPayPasswordActivity
import com.quamedex.zhw.pro.ui.paypassword.ModifyPayPasswordActivity
import com.quamedex.zhw.pro.ui.paypassword.SetPayPasswordActivity
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.widget.dialog.AppUpdateDialog
import com.quamedex.zhw.pro.widget.dialog.LogoutDialog
import com.quamedex.zhw.pro.widget.dialog.PayPasswordDialog
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.launch

/**
 * 设置：检查更新、免密支付、修改手机号、修改支付密码、退出登录
 */
class SettingActivity : BaseAppCompatActivity(), LazyClickListener {
    override fun getContentViewId(): Int = R.layout.activity_setting

    /**
     * Obtained through ViewModelProviders with this activity as owner, so the same SettingVM
     * survives configuration changes.
     */
    val vm: SettingVM by lazy { ViewModelProviders.of(this).get(SettingVM::class.java) }

    override fun initEvent() {
        title_bar.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                finish()
            }
        })
        tv_check_update.setOnClickListener(this)
        ll_quick_pay.setOnClickListener(this)
        tv_modify_phone.setOnClickListener(this)
        tv_modify_pay_password.setOnClickListener(this)
        btn_logout.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so the switch matches storage after returning from the
        // pay-password screens.
        sw_quick_pay.isChecked = userStorage.get("user_has_quick_pay", false) as Boolean
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_check_update -> checkUpdate()
            // Passes the state the user wants, the opposite of the switch's current one. The
            // switch itself changes only after the server confirms.
            R.id.ll_quick_pay -> switchQuickPay(!sw_quick_pay.isChecked)
            R.id.tv_modify_phone -> startActivity(Intent(this, ModifyPhoneActivity::class.java))
            // The stored user_has_pay_password flag picks the target: the modify screen when a
            // password exists, the set screen otherwise.
            R.id.tv_modify_pay_password -> startActivity(
                Intent(this, if (hasPayPassword()) ModifyPayPasswordActivity::class.java else SetPayPasswordActivity::class.java)
            )
            R.id.btn_logout -> {
                val dialog = LogoutDialog()
                dialog.setLogoutListener(object : LogoutDialog.LogoutListener {
                    override fun onLogout() {
                        dialog.dismiss()
                        logout()
                    }
                })
                dialog.showDialog(supportFragmentManager)
            }
        }
    }

    private fun hasPayPassword() = userStorage.get("user_has_pay_password", false) as Boolean

    private fun checkUpdate() {
        loadingState.value = true
        lifecycleScope.launch {
            val versionCode = AppVersionUtil.getVersionCode(this@SettingActivity)
            val response = vm.suspendCheckUpdate(versionCode.toString(), "android_pro")
            loadingState.value = false
            val data = response.data
            // Offers the update only when the server's version_code is higher than the installed
            // one. With 12 installed, server 13 shows the dialog and server 12 shows the
            // up-to-date tip. A status other than 1 shows the server's message.
            if (response.status == 1 && data != null && data.version_code > versionCode) {
                AppUpdateDialog(data).showDialog(supportFragmentManager)
            } else {
                showTip(if (response.status == 1) "已是最新版本" else response.message.toString())
            }
        }
    }

    /**
     * Quick pay (rent_verify 0) lets orders under the red line go through without the pay password;
     * switching it either way needs the pay password.
     */
    private fun switchQuickPay(enable: Boolean) {
        if (!hasPayPassword()) {
            showTip("请先设置支付密码")
            startActivity(Intent(this, SetPayPasswordActivity::class.java))
            return
        }
        val dialog = PayPasswordDialog("请输入支付密码")
        dialog.setListener(object : PayPasswordDialog.PasswordListener {
            override fun onForgetPassword() {
                dialog.dismiss()
                startActivity(Intent(this@SettingActivity, ForgetPayPasswordActivity::class.java))
            }

            override fun onPasswordConfirmed(password: String) {
                dialog.dismiss()
                val params = HashMap<String, Any>()
                params["token"] = userStorage.get("user_token", "") as String
                params["payPass"] = password
                // Sends the current token and the password from the dialog, with rent_verify 0 to
                // enable and 1 to disable.
                params["rent_verify"] = if (enable) 0 else 1
                loadingState.value = true
                // Each confirmation attaches a new observer with this activity as owner, so it
                // stops receiving once the activity is destroyed.
                vm.quickPay(params).observe(this@SettingActivity, Observer {
                    loadingState.value = false
                    if (it.status == 1) {
                        userStorage.put("user_has_quick_pay", enable)
                        // Replaces the stored token only when the reply carries a non-empty one;
                        // otherwise the old token stays.
                        it.data?.token?.takeIf { t -> t.isNotEmpty() }?.let { t -> userStorage.put("user_token", t) }
                        sw_quick_pay.isChecked = enable
                        showTip(if (enable) "已开启免密支付" else "已关闭免密支付")
                    } else {
                        showTip(it.message.toString())
                    }
                })
            }
        })
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Clears the login flag and token before navigating. CLEAR_TOP with SINGLE_TOP removes the
     * activities above an existing MainActivity and delivers this intent to it through onNewIntent
     * instead of creating a new one.
     */
    private fun logout() {
        userStorage.put("user_login_state", false)
        userStorage.put("user_token", "")
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("loginState", false)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }
}
