/*
 * Supplies the order detail view binding as a reusable function object that inflates
 * ActivityOrderDetailBinding from the given LayoutInflater.
 */
package com.quamedex.zhw.lite.ui.order

import android.view.LayoutInflater
import com.quamedex.zhw.lite.databinding.ActivityOrderDetailBinding

/**
 * 通过 LayoutInflater 创建 ActivityOrderDetailBinding。
 */
object OrderDetailBindingInflater : (LayoutInflater) -> ActivityOrderDetailBinding {
    override fun invoke(inflater: LayoutInflater): ActivityOrderDetailBinding =
        ActivityOrderDetailBinding.inflate(inflater)
}
