/*
 * Shows a splash screen, then hands off to MainActivity after a two-second countdown. If the user
 * has accepted the privacy terms and an ad is cached, the cached ad image is shown and can be
 * clicked. initEvent starts a user load, reads the privacy flag and calls loadSplashAd.
 * loadSplashAd starts the countdown either at once or only after the ad image has loaded. The
 * countdown's end, an ad click, an image failure and dismissal of the privacy dialog all go
 * through onBackPressed. onBackPressed cancels the timer, starts MainActivity and finishes this
 * screen.
 */
package com.quamedex.zhw.pro.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.baidu.mobstat.StatService
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quamedex.zhw.pro.GlideApp
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.stat.AnalyticsEvents
import com.quamedex.zhw.pro.utils.PhoneUtils
import com.quamedex.zhw.pro.vo.AdsDataVO
import com.quamedex.zhw.pro.widget.dialog.PrivacyDialog
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseAppCompatActivity() {

    val vm: MainVM by lazy {
        ViewModelProvider(this)[MainVM::class.java]
    }

    // Stays false until initEvent reads it from cache, and it controls both whether the ad is
    // tried and whether the privacy dialog appears when the countdown ends.
    var isPrivacy = false

    // Kept so onBackPressed can cancel it; an uncancelled timer would later run onFinish and call
    // onBackPressed a second time.
    private var countDownTimer: CountDownTimer? = null

    private fun startCountdown() {
        // Runs for 2000 ms with ticks every 1000 ms.
        countDownTimer = object : CountDownTimer(2000, 1000) {
            override fun onFinish() {
                // Without accepted privacy terms the dialog is shown before leaving the splash
                if (!isPrivacy && !isFinishing) {
                    val privacyDialog = PrivacyDialog.newInstance()
                    privacyDialog.show(supportFragmentManager)
                    privacyDialog.setListener(object : PrivacyDialog.Listener {
                        override fun onDismiss() {
                            // Dismissing the dialog leaves the splash the same way the timer or an
                            // ad click does.
                            onBackPressed()
                        }
                    })
                } else {
                    onBackPressed()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 1999 ms left shows as 1.
                tv_count.text = "${millisUntilFinished / 1000}"
            }
        }.start()
    }

    @SuppressLint("CheckResult")
    private fun loadSplashAd() {
        if (isPrivacy) {
            // A missing cache entry means there is no ad, so the countdown starts straight away.
            val adsData = cache().get("app_ad_splash", AdsDataVO::class.java)
            if (adsData != null) {
                GlideApp.with(this)
                    .load(adsData.img_path)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.launch_splash_bg)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed image skips the countdown and leaves at once; returning
                            // false lets Glide carry on with its usual failure handling.
                            onBackPressed()
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The click handler is only set once the image is ready, so the
                            // placeholder cannot open the ad link.
                            iv_launch.setOnClickListener {
                                StatService.onEvent(this@SplashActivity, AnalyticsEvents.SPLASH_AD_CLICK.eventId, "success")
                                PhoneUtils.openUri(this@SplashActivity, Uri.parse(adsData.url))
                                onBackPressed()
                            }
                            // The countdown starts only after the image appears, so the ad stays
                            // visible for the full two seconds.
                            startCountdown()
                            return false
                        }

                    })
                    .into(iv_launch)
            } else {
                startCountdown()
            }
        } else {
            startCountdown()
        }
    }

    override fun initEvent() {
        // Uses an empty token when none is stored.
        vm.loadUser(this, prefs().get("user_token", "") as String)
        // Must run before loadSplashAd, which reads isPrivacy.
        isPrivacy = cache().get("app_privacy_is", false) as Boolean
        loadSplashAd()
    }

    override fun onBackPressed() {
        // Stops a running countdown so its onFinish cannot trigger a second exit.
        countDownTimer?.cancel()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        overridePendingTransition(-1, R.anim.launch_advert_close)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
    }

    override fun onResume() {
        super.onResume()
        // The shimmer runs only while the screen is resumed and is stopped again in onStop; the !!
        // throws if the view is absent.
        shimmer!!.startShimmer()
    }

    override fun onStop() {
        shimmer!!.stopShimmer()
        super.onStop()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_splash
    }
}
