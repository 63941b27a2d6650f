/*
 * Base activity that builds a ViewBinding from the constructor-supplied factory, styles the status
 * bar, shows a loading indicator and finishes on a rightward swipe. onCreate runs in a fixed
 * order: binding and content view, status bar, loading observers, the subclass's initView and
 * initEvent hooks, then the gesture detector. Loading state reaches one LoadingObserver both from
 * the local loadingLiveData and from the "view_model_loading_event" bus key. Helpers for login
 * state, token, login navigation and network checks read preferences through AppUtils.
 */
package com.quamedex.zhw.lite.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.observer.LoadingObserver
import com.quamedex.zhw.lite.ui.main.JVAuthActivity
import com.quamedex.zhw.lite.util.NetworkUtils
import com.quamedex.zhw.lite.widget.statusbar.StatusBarHelper
import com.jeremyliao.liveeventbus.LiveEventBus

abstract class BaseAppCompatActivity<VB: ViewBinding> constructor(private val bindingFactory: (LayoutInflater) -> VB) : AppCompatActivity() {
    /**
     * Assigned in onCreate before initView, so subclasses can use it from initView onward but not
     * earlier.
     */
    lateinit var binding: VB
        protected set
    val loadingLiveData = MutableLiveData<Boolean>()
    private lateinit var gestureDetector: GestureDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingFactory(layoutInflater)
        setContentView(binding.root)
        overrideStatusBar(false, true, ResourceUtils.getColor(this, R.color.color_df_white))
        loadingLiveData.observe(this, LoadingObserver(this))
        // Values posted on this bus key are copied into loadingLiveData, so every show or hide of
        // the loader passes through the same observer; observing with this activity ties the
        // subscription to its lifecycle.
        LiveEventBus.get(
            "view_model_loading_event",
            Boolean::class.java
        ).observe(this) {
            loadingLiveData.value = it
        }
        initView()
        initEvent()
        // A fling counts as swipe-back only when the pointer moved right by more than
        // slide_back_offset, and velocity is ignored. For example, with an offset of 100 px, a
        // fling from rawX 20 to 150 (130 px) finishes the activity, while an 80 px or leftward
        // fling falls through to the default.
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // 判断手势方向
                if ((e1 != null && e2 != null) && e2.rawX - e1.rawX > ResourceUtils.getDimension(
                        this@BaseAppCompatActivity,
                        R.dimen.slide_back_offset
                    )) {
                    finish() // 关闭当前 Activity
                    return true
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    abstract fun initEvent()

    protected open fun initView() {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipeBackEnabled()) {
            // The detector's result is ignored and super is always called, so child views still
            // receive every touch, including the one that triggers swipe-back.
            gestureDetector.onTouchEvent(ev) // 处理滑动
        }
        return super.dispatchTouchEvent(ev)
    }

    protected open fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * From M on, the bar is either transparent or the given color, with light or dark icons; below
     * M only the compat color call runs, and transparent and light have no effect.
     */
    protected open fun overrideStatusBar(transparent: Boolean = false, light: Boolean = true, @ColorInt color: Int = ResourceUtils.getColor(this, R.color.color_df_white)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (transparent) {
                StatusBarHelper.setTransparentStatusBar(this, true)
            } else {
                StatusBarHelper.setStatusBarColor(this, color)
            }
            if (light) {
                StatusBarHelper.setLightMode(this)
            } else {
                StatusBarHelper.setDarkMode(this)
            }
        } else {
            StatusBarHelper.setStatusBarColorCompat(this, color, 80)
        }
    }

    protected fun isLoggedIn(): Boolean {
        return AppUtils.getPrefs().get("user_login_state", false) as Boolean
    }

    /**
     * Reads preferences on every access; the JvmName keeps its getter from clashing with
     * getUserToken() on the JVM.
     */
    val userToken: String
        @JvmName("userTokenValue") get() = getUserToken()

    fun getUserToken(): String {
        return AppUtils.getPrefs().get("user_token", "") as String
    }

    /**
     * pageSource is passed to JVAuthActivity as the "pageSource" extra.
     */
    protected fun goLogin(pageSource: String = "main_page") {
        val it = Intent(this, JVAuthActivity::class.java)
        it.putExtra("pageSource", pageSource)
        startActivity(it)
    }

    /**
     * Shows the error toast only on failure; callers decide what to skip when false is returned.
     */
    protected fun checkNetwork(): Boolean {
        val connected = NetworkUtils.isNetworkAvailable(this)
        if (!connected){
            AppUtils.showToast(ResourceUtils.getString(this, R.string.neterror))
        }
        return connected
    }
}
