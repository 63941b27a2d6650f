/*
 * Supplies shared activity setup. When a saved state is being restored and a stored process id is
 * non-zero, onCreate first relaunches the launcher entry. It then sets the content view, paints
 * the status bar white, binds loadingState to a LoadingObserver and calls initData then initEvent.
 * Subclasses give the layout id and the event wiring. Touches feed the gesture detector only while
 * isGestureEnabled is true, and a long enough rightward fling finishes the activity.
 */
package com.quamedex.zhw.pro.base

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.cache.CacheArea
import com.quamedex.zhw.pro.cache.MmkvCache
import com.quamedex.zhw.pro.login.AppConfig
import com.quamedex.zhw.pro.observer.LoadingObserver
import com.quamedex.zhw.pro.statusbar.StatusBarCompat
import com.quamedex.zhw.pro.ui.login.JVAuthActivity
import com.quamedex.zhw.pro.util.ResourceUtils
import com.hjq.toast.ToastUtils

abstract class BaseAppCompatActivity : AppCompatActivity() {

    abstract fun getContentViewId(): Int
    protected val userStorage: MmkvCache = MmkvCache.of(CacheArea.USER)
    protected val appStorage: MmkvCache = MmkvCache.of(CacheArea.APP)
    val loadingState = MutableLiveData<Boolean>()
    /**
     * Assigned near the end of onCreate, so if gestures are enabled no touch may reach
     * dispatchTouchEvent before then, or the lateinit access throws.
     */
    protected lateinit var mGestureDetector: GestureDetector

    protected fun openAuthActivity() {
        startActivity(Intent(this, JVAuthActivity::class.java))
    }

    abstract fun initEvent()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isGestureEnabled()) {
            mGestureDetector.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    protected fun isGestureEnabled(): Boolean {
        return false
    }

    protected fun isUserLoggedIn(): Boolean {
        // Falls back to false when the key was never written; the cast requires the stored value
        // to be a Boolean.
        return userStorage.get("user_login_state", false) as Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A stored process id means the app was restored after being killed: restart from the launcher entry
            if (appStorage.get("app_pid", 0) as Int != 0) {
                val intent = baseContext.packageManager
                        .getLaunchIntentForPackage(baseContext.packageName)
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
        super.onCreate(savedInstanceState)
        // The layout is set before initData and initEvent so both run against the inflated views.
        setContentView(getContentViewId())
        setStatusBarColor(ResourceUtils.instance.getColorById(R.color.white))
        // Tied to this activity's lifecycle, so values posted to loadingState reach the observer
        // only while the activity is at least started, and the observer is removed on destroy.
        loadingState.observe(this, LoadingObserver(this))
        initData()
        initEvent()
        mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                if (e1 != null && e2 != null) {
                    // Only rightward travel counts: a swipe from rawX 100 to rawX 400 gives deltaX
                    // 300 and finishes the activity if slide_back_offset resolves below 300
                    // pixels, while a leftward swipe gives a negative delta and falls through.
                    val deltaX = e2.rawX - e1.rawX
                    if (deltaX > ResourceUtils.instance.getDimensionById(R.dimen.slide_back_offset)) {
                        finish()
                        return true
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    fun showTip(message: String) {
        ToastUtils.show(message)
    }

    protected open fun initData() {
    }

    protected open fun setStatusBarColor(@ColorInt color: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarCompat.instance.setStatusBarColor(this, color)
            // The match is on the resolved colour value, so any colour equal to R.color.white
            // selects dark mode and every other colour clears it.
            if (color == ResourceUtils.instance.getColorById(R.color.white)) {
                StatusBarCompat.instance.setStatusBarDarkMode(this)
            } else {
                StatusBarCompat.instance.clearStatusBarDarkMode(this)
            }
        } else {
            StatusBarCompat.instance.setStatusBarColorWithAlpha(this, color, AppConfig.getPort())
        }
    }

}
