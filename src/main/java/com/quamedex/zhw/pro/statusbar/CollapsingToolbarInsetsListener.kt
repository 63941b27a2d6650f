/*
 * Window insets listener that returns the insets it receives unchanged, so nothing is consumed and
 * child views still see them.
 */
package com.quamedex.zhw.pro.statusbar

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * 不处理 insets，原样返回
 */
internal class CollapsingToolbarInsetsListener internal constructor() : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return insets
    }
}
