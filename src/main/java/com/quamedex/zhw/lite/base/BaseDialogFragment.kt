/*
 * Base DialogFragment that inflates its ViewBinding in onCreateView, releases it in onDestroyView
 * and applies a no-title style with the subclass's theme. initView runs once per view creation,
 * but initEvent runs on every onStart, so it repeats each time the dialog becomes visible again.
 * Dismissal is forwarded to an optional listener. showSafely and dismissSafely use
 * state-loss-tolerant transactions, so they can be called after the host has saved its state.
 */
package com.quamedex.zhw.lite.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.observer.LoadingObserver
import com.quamedex.zhw.lite.ui.main.JVAuthActivity

abstract class BaseDialogFragment<VB: ViewBinding> constructor(private val bindingInflater: (LayoutInflater) -> VB) : DialogFragment() {
    private var mBinding: VB? = null
    protected val loadingLiveData = MutableLiveData<Boolean>()
    protected lateinit var mContext: Context
    private var dismissListener: OnDismissListener? = null

    /**
     * Only valid between onCreateView and onDestroyView; callbacks that may arrive later should
     * check isBindingNull first.
     */
    protected val binding: VB
        get() = mBinding as VB

    fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which onCreate guarantees.
        setStyle(STYLE_NO_TITLE, getThemeResId())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = bindingInflater(inflater)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is removed together with the view.
        loadingLiveData.observe(viewLifecycleOwner, LoadingObserver(mContext))
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Runs again on every restart, so listeners set here should replace earlier ones rather
        // than add to them.
        initEvent()
    }

    protected fun isBindingNull(): Boolean {
        return mBinding == null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is called after the framework's own dismiss handling.
        dismissListener?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    protected fun isLoggedIn(): Boolean {
        return AppUtils.getPrefs().get("user_login_state", false) as Boolean
    }

    protected val userToken: String
        @JvmName("userTokenValue") get() = getUserToken()

    protected val hostContext: Context
        @JvmName("hostContextValue") get() = mContext

    /**
     * Like hostContext, returns the context saved in onAttach, so it must not be used before
     * attachment.
     */
    protected fun getHostContext(): Context = mContext

    protected fun getUserToken(): String {
        return AppUtils.getPrefs().get("user_token", "") as String
    }

    protected fun goLogin(pageSource: String) {
        val it = Intent(mContext, JVAuthActivity::class.java)
        it.putExtra("pageSource", pageSource)
        startActivity(it)
    }

    abstract fun getThemeResId(): Int

    abstract fun initView()

    abstract fun initEvent()

    fun interface OnDismissListener {
        fun onDismiss(dialog: DialogInterface?)
    }

    /**
     * If the dialog is already added, it is removed in a separate commit, then added through the
     * first transaction under a tag taken from the current time, which differs from one show to
     * the next. commitAllowingStateLoss lets this run after onSaveInstanceState, but the
     * transaction is not restored with saved state.
     */
    fun showSafely(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().let {
            if (isAdded) {
                fragmentManager.beginTransaction().remove(this).commit()
            }
            it.add(this, System.currentTimeMillis().toString())
            it.commitAllowingStateLoss()
        }
    }

    fun dismissSafely() {
        dismissAllowingStateLoss()
    }

}
