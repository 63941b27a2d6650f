/*
 * Shows a centred dialog with cancel and contact buttons. Contact dismisses the dialog first and
 * then notifies the listener. Cancel only dismisses.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R

/**
 * @Description: 账号被封禁弹窗，可联系客服
 */
class ClosedDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Optional: if it is unset, contact just closes the dialog.
     */
    private var listener: OnContactListener? = null

    interface OnContactListener {
        fun onContactService()
    }

    fun setListener(listener: OnContactListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_closed

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_contact).setOnClickListener(this)
    }

    override fun loadData() {
        // Throws if no window exists yet. A tap outside also closes the dialog.
        val window = dialog?.window ?: throw NullPointerException()
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> dismiss()
            R.id.btn_contact -> {
                dismiss()
                listener?.onContactService()
            }
        }
    }
}
