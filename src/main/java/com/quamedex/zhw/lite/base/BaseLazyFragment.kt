/*
 * Fragment base that defers initData and lazyLoad until the first onResume after each view
 * creation, while initViews and initEvent run as soon as the view exists. The isPendingLoad flag
 * starts true, is cleared after the first load and is set again in onDestroyView. Trace: the first
 * resume loads; pausing and resuming does not; destroying the view and then resuming a recreated
 * view loads again. Preference helpers report login state and token, and two methods open
 * JVAuthActivity.
 */
package com.quamedex.zhw.lite.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.observer.LoadingObserver
import com.quamedex.zhw.lite.ui.main.JVAuthActivity

abstract class BaseLazyFragment<VB : ViewBinding> constructor(private val bindingInflater: (LayoutInflater) -> VB) :
    Fragment() {
    private var mBinding: VB? = null
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * True means the next onResume must run initData and lazyLoad.
     */
    private var isPendingLoad = true
    protected lateinit var mContext: Context

    protected val binding: VB
        get() = mBinding as VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = bindingInflater(inflater)
        return mBinding?.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        if (isPendingLoad) {
            initData()
            lazyLoad()
            isPendingLoad = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLiveData.observe(viewLifecycleOwner, LoadingObserver(mContext))
        initViews()
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
        // Re-arms the deferred load, because a recreated view starts without the data that was
        // bound to the old one.
        isPendingLoad = true
    }

    protected open fun lazyLoad() {

    }

    protected open fun initData() {

    }

    protected open fun initViews() {

    }

    protected fun isBindingNull(): Boolean {
        return mBinding == null
    }

    protected val userToken: String
        @JvmName("userTokenValue") get() = getUserToken()

    /**
     * Property form of isLoggedIn(); the JvmName avoids a JVM signature clash with that function.
     */
    protected val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = isLoggedIn()

    protected val hostContext: Context
        get() = mContext

    protected fun getUserToken(): String {
        return AppUtils.getPrefs().get("user_token", "") as String
    }

    protected fun isLoggedIn(): Boolean {
        return AppUtils.getPrefs().get("user_login_state", false) as Boolean
    }

    /**
     * Same target as goLogin, but without a pageSource extra.
     */
    protected fun openAuthPage() {
        startActivity(Intent(mContext, JVAuthActivity::class.java))
    }

    protected fun goLogin(pageSource: String) {
        val it = Intent(mContext, JVAuthActivity::class.java)
        it.putExtra("pageSource", pageSource)
        startActivity(it)
    }

    abstract fun initEvent()
}
