/*
 * Shows a plain dialog with the loading layout in the TipDialog theme, centered and sized to its
 * content; tapping outside closes it.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import com.quamedex.zhw.pro.R

class LoadingDialog(mContext: Context) : Dialog(mContext,R.style.TipDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_loading)
        // The double bang throws if the dialog has no window at this point.
        val dialogWindow: Window = window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(true)
    }



}
