/*
 * A settings screen with two actions. The pay-password entry opens the modify page when the stored
 * flag says a pay password exists, and the SMS reset page otherwise. Logout runs only after the
 * user confirms in a two-button tip.
 */
package com.quamedex.zhw.lite.ui.main

import android.content.Intent
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivitySettingBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.receiver.LogoutHandler
import com.quamedex.zhw.lite.ui.personinfo.ForgetPayPasswordActivity
import com.quamedex.zhw.lite.ui.personinfo.ModifyPayPasswordActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 设置: pay password (modify, or set a first one through the SMS reset) and logout.
 */
class SettingActivity : BaseAppCompatActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {

    override fun initView() {
        binding.titleBar.tvTitle.text = "设置"
    }

    override fun initEvent() {
        binding.titleBar.tvBack.setOnClickListener { finish() }
        binding.tvModifyPayPassword.setOnClickListener {
            // The flag is read on each click, so a password set in the meantime changes the target
            // without reopening the screen.
            val hasPayPassword = AppUtils.prefs().get("user_has_pay_password", false) as Boolean
            val target = if (hasPayPassword) ModifyPayPasswordActivity::class.java else ForgetPayPasswordActivity::class.java
            startActivity(Intent(this, target))
        }
        binding.tvLogout.setOnClickListener {
            CommonTipBtn2Dialog.newInstance()
                .setTitleText("确定要退出登录吗？")
                .setCancelButton("取消") { it.dismissSafely() }
                .setConfirmButton("退出登录") {
                    it.dismissSafely()
                    logout()
                }
                .showSafely(supportFragmentManager)
        }
    }

    /**
     * The same steps as a lost session: the user's data is cleared and the home tab opens logged out.
     */
    private fun logout() {
        // The user id is read and passed to LogoutHandler before the prefs are cleared, because
        // the clear also removes it.
        LogoutHandler.onLogout(AppUtils.prefs().get("user_id", "") as String)
        AppUtils.prefs().clear()
        // Observers of "login_state" learn of the logout before the home tab opens.
        LiveEventBus.get<Boolean>("login_state").post(false)
        startActivity(MainActivity.createIntent(this, MainTab.Home))
        finish()
    }
}
