package com.quamedex.zhw.pro.widget.titilebar

import android.view.View

/**
 * Back-button listener: implement whichever of onClick, onBackClick or onTitleBarClick reads best.
 */
interface TitleBarClickListener : TitleBarListener {
    /**
     * Back clicks reach onTitleBarClick through onClick unless either of them is overridden.
     */
    override fun onBackClick(v: View) = onClick(v)

    fun onClick(v: View) = onTitleBarClick(v)

    fun onTitleBarClick(v: View) {}
}
