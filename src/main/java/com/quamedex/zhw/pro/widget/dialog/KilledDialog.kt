/*
 * Shows a centered, full-width notice with a single OK button that only dismisses it; a tap
 * outside also closes it.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R

/**
 * @Description: 账号被踢弹窗
 */
class KilledDialog : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.dialog_killed

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        // The fragment itself is the click listener. onClick matches on the view id, so only
        // btn_ok has any effect.
        requireView().findViewById<AppCompatButton>(R.id.btn_ok).setOnClickListener(this)
    }


    override fun loadData() {
        // Throws NullPointerException when the dialog or its window is absent, instead of skipping
        // the layout.
        val window: Window = dialog?.window ?: throw NullPointerException()
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)


        dialog?.setCanceledOnTouchOutside(true) //点击外部区域关闭

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                dismiss()
            }
        }
    }
}
