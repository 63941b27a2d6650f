/*
 * Routes clicks through the shared repeat-click check and calls onLazyClick only for a non-null
 * view that passes.
 */
package com.quamedex.zhw.pro.click

import android.view.View

fun interface LazyClickListener : View.OnClickListener {

    override fun onClick(v: View?) = lazyClick(v)

    fun lazyClick(v: View?) {
        if (v != null && isTriggerAllowed(v)) onLazyClick(v)
    }

    fun onLazyClick(v: View?)

}
