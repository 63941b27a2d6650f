/*
 * Shows the splash screen for about two seconds, counting down in a TextView, then opens
 * MainActivity and finishes. Meanwhile, initEvent asks MainVM whether one-click login is enabled
 * for this app version and stores the answer in userStorage under user_one_click_switch. When the
 * switch is on and the device supports it, a JVerification pre-login starts with a 5000 ms
 * timeout. The shimmer animation runs only between onResume and onStop.
 */
package com.quamedex.zhw.pro

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.PreLoginListener
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.ui.main.MainVM
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.facebook.shimmer.ShimmerFrameLayout
import com.orhanobut.logger.Logger

class SplashActivity : BaseAppCompatActivity(), View.OnClickListener {
    val vm: MainVM by lazy { ViewModelProviders.of(this).get(MainVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置窗口无背景色
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val shimmer = findViewById<ShimmerFrameLayout>(R.id.shimmer)
        shimmer.startShimmer()
    }

    override fun onStop() {
        val shimmer = findViewById<ShimmerFrameLayout>(R.id.shimmer)
        shimmer.stopShimmer()
        super.onStop()

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_splash
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }


    override fun initEvent() {
        startCountdown()
        JVerificationPreLogin()
    }

    private var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        // Cancelling stops onFinish from opening MainActivity after the splash has already been
        // destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun startCountdown() {
        // With 2000 ms total and a 1000 ms interval, millisUntilFinished / 1000 truncates, so 1999
        // shows 1 and 999 shows 0.
        countDownTimer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val tvCount = findViewById<TextView>(R.id.tv_count)
                tvCount.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {

                // The splash finishes here, so back from the main screen does not return to it.
                startActivity(
                    Intent(this@SplashActivity,  MainActivity::class.java)
                )
                overridePendingTransition(-1,-1)
                finish()
            }
        }.start()
    }

    /**
     * Pre-login results are only passed to Logger; nothing else acts on them.
     */
    object PreLoginLogger : PreLoginListener {
        override fun onResult(code: Int, content: String) {
            Logger.e("[$code]message=$content")
        }
    }



    /**
     * 一键登陆预登录
     */
    fun JVerificationPreLogin() {
        val params= HashMap<String,Int>()
        params["version"]=AppVersionUtil.getVersionCode(this)
        vm.fetchOneClickLoginSwitch(params).observe(this, Observer {
            // Any status other than 1, including a null response, takes this branch and stores
            // false.
            if (it?.status != 1) {
                this.showTip(it!!.message.toString())
                userStorage.put("user_one_click_switch", false)
            } else {
                // The switch is stored true whenever jpush_apppro_login_switch is 1, even when
                // checkVerifyEnable is false and pre-login is skipped.
                if (it.data?.jpush_apppro_login_switch == 1) {
                    if (JVerificationInterface.checkVerifyEnable(this) != false) {
                        JVerificationInterface.preLogin(this, 5000, PreLoginLogger)
                    }
                    userStorage.put("user_one_click_switch", true)
                } else {
                    userStorage.put("user_one_click_switch", false)
                }
            }
        })
    }

}
