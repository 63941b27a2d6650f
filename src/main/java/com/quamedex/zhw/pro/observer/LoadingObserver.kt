/*
 * Shows a loading dialog when the observed value becomes true and dismisses it when it becomes
 * false. Each observer creates its own dialog with the given context.
 */
package com.quamedex.zhw.pro.observer

import android.content.Context
import androidx.lifecycle.Observer
import com.quamedex.zhw.pro.widget.dialog.LoadingDialog

/**
 * 转菊花的弹框显示隐藏
 * @property loadingDialog LoadingDialog 菊花
 */
class LoadingObserver(context: Context) : Observer<Boolean> {
    private val loadingDialog = LoadingDialog(context)

    override fun onChanged(t: Boolean) {
        if (t == null) return
        if (t) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }
}
