/*
 * Gives fragments a common setup. The layout from layoutId is inflated with the context captured
 * in onAttach. onViewCreated then binds loadingState to a LoadingObserver and runs initData,
 * initView and initExtra in that order.
 */
package com.quamedex.zhw.pro.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.quamedex.zhw.pro.cache.CacheArea
import com.quamedex.zhw.pro.cache.MmkvCache
import com.quamedex.zhw.pro.observer.LoadingObserver

abstract class BaseFragment : Fragment() {
    abstract val layoutId: Int
    protected val userStorage: MmkvCache = MmkvCache.of(CacheArea.USER)
    protected val appStorage: MmkvCache = MmkvCache.of(CacheArea.APP)
    protected val loadingState = MutableLiveData<Boolean>()
    protected lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container and the view is not attached here; the fragment manager attaches the returned
        // view.
        return LayoutInflater.from(mContext).inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingState.observe(this, LoadingObserver(mContext))
        initData()
        initView()
        // Runs last, after initView has set up the views.
        initExtra()
    }

    abstract fun initView()
    protected open fun initData() {}
    protected open fun initExtra() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
