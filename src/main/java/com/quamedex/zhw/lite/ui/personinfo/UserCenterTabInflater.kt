/*
 * Supplies the binding inflate function that UserCenterTabFragment passes to its base class,
 * inflating the layout without a parent.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.view.LayoutInflater
import com.quamedex.zhw.lite.databinding.FragmentTabUserCenterBinding

/**
 * 首页-用户中心
 */
internal object UserCenterTabInflater : Function1<LayoutInflater, FragmentTabUserCenterBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentTabUserCenterBinding =
        FragmentTabUserCenterBinding.inflate(inflater)
}
