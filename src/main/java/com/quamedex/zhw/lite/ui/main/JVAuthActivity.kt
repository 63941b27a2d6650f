package com.quamedex.zhw.lite.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import com.quamedex.zhw.lite.constant.LoginWay

/**
 * The one-click (carrier) login. Where the SDK can't sign in (always, with the stand-in), the
 * user goes on to the SMS login page with the same pageSource.
 */
class JVAuthActivity : AppCompatActivity() {
    private val vm: LoginVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            toSmsLogin()
            return
        }
        vm.setPageSource(intent.getStringExtra("pageSource"))
        vm.loginSucceededEvent().observe(this) { vm.getLoginResponse()?.let { vm.handleLoginResult(this, it) } }
        vm.resendResetEvent().observe(this) { toSmsLogin() }
        JVerificationInterface.loginAuth(this, true, VerifyListener { code, content, _ ->
            // 6000: the carrier token; the server signs in with it (or refuses it with 1002).
            if (code == 6000) vm.login(this, LoginWay.CODELOGIN, hashMapOf<String, Any>("p_token" to content)) else toSmsLogin()
        }, null)
    }

    private fun toSmsLogin() {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("pageSource", intent.getStringExtra("pageSource")))
        finish()
    }
}
