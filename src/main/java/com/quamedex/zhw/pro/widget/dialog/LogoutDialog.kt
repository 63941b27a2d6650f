/*
 * Asks for logout confirmation with cancel and confirm buttons in a centered, full-width window.
 * Cancel only dismisses. Confirm calls the shared LogoutListener and does not dismiss the dialog
 * itself, so a listener must be set before the dialog is shown for confirm to do anything.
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
 * @Description: 退出登录弹窗
 */
class LogoutDialog : BaseDialogFragment(), View.OnClickListener {


    /**
     * The listener lives in the companion object, so it is shared by every LogoutDialog and
     * is cleared when a dialog is destroyed; a later call replaces the earlier one.
     */
    companion object {
        private var listener: LogoutListener? = null
    }

    fun setLogoutListener(l: LogoutListener) {
        listener = l

    }

    override fun getLayoutId(): Int = R.layout.dialog_logout

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        requireView().findViewById<AppCompatButton>(R.id.btn_cancle).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_sure).setOnClickListener(this)
    }


    override fun loadData() {
        // Throws NullPointerException when the dialog or its window is absent.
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

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared listener even if a newer dialog set its own after this one was
        // created.
        listener = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancle -> {
                dismiss()
            }
            R.id.btn_sure -> {
                // Does nothing when no listener is set or an earlier onDestroy has cleared it.
                listener?.onLogout()
            }
        }
    }

    interface LogoutListener {
        fun onLogout()

    }
}
