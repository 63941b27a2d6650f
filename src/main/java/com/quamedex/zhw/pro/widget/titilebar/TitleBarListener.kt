/*
 * Callbacks default to nothing; left and title taps fall through to onBackClick and onCenterClick.
 */
package com.quamedex.zhw.pro.widget.titilebar

import android.view.View

interface TitleBarListener {
    fun onLeftClick(v: View) = onBackClick(v)

    fun onBackClick(v: View) {}

    fun onTitleClick(v: View) = onCenterClick(v)

    fun onCenterClick(v: View) {}

    fun onRightClick(v: View) {}
}
