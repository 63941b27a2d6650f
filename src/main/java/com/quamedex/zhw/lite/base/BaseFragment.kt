/*
 * Base Fragment that holds a ViewBinding only while its view exists. Each time the view is
 * created, onViewCreated attaches the loading observer, then calls initViews, initEvent and
 * initData in that order, so all three repeat when the fragment returns from the back stack. Login
 * state and token helpers read preferences through AppUtils.
 */
package com.quamedex.zhw.lite.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.observer.LoadingObserver

abstract class BaseFragment<VB: ViewBinding> constructor(private val bindingInflater: (LayoutInflater) -> VB) : Fragment() {
    private var mBinding: VB? = null
    protected val loadingLiveData = MutableLiveData<Boolean>()
    protected lateinit var mContext: Context

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    protected val binding: VB
        get() = mBinding as VB

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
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
        // Tied to viewLifecycleOwner, so a recreated view gets a fresh observer and the old one is
        // dropped.
        loadingLiveData.observe(viewLifecycleOwner, LoadingObserver(mContext))
        initViews()
        initEvent()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    protected open fun initViews() {

    }

    protected open fun initData() {

    }

    abstract fun initEvent()

    protected fun isLoggedIn(): Boolean {
        return AppUtils.getPrefs().get("user_login_state", false) as Boolean
    }

    protected val hostContext: Context
        get() = mContext

    protected fun getUserToken(): String {
        return AppUtils.getPrefs().get("user_token", "") as String
    }
}
