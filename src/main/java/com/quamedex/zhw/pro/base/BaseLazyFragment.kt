/*
 * Inflates and sets up views like the plain base fragment, but adds a one-time hook. The first
 * onResume of each instance calls prepareLazyLoad and then lazyLoad, and later resumes skip both.
 * Views exist by then, because initData and initView already ran in onViewCreated.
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

abstract class BaseLazyFragment : Fragment() {

    abstract val layoutId: Int
    protected val userStorage: MmkvCache = MmkvCache.of(CacheArea.USER)
    protected val appStorage: MmkvCache = MmkvCache.of(CacheArea.APP)
    private val loadingState = MutableLiveData<Boolean>()
    protected lateinit var mContext: Context
    /**
     * Cleared only after both hooks return and never reset, not even in onDestroyView, so a view
     * rebuilt from the back stack does not trigger another load.
     */
    private var firstResume = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(mContext).inflate(layoutId, null)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            // Runs before lazyLoad on the same first resume.
            prepareLazyLoad()
            lazyLoad()
            firstResume = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingState.observe(this, LoadingObserver(mContext))
        initData()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected open fun prepareLazyLoad() {
    }

    protected open fun lazyLoad() {
    }

    abstract fun initView()
    protected open fun initData() {}
}
