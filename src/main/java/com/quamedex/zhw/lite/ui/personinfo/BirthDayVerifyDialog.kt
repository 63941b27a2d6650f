/*
 * Shows the birthday check result as a message with cancel and confirm buttons. newInstance stores
 * status and message in the arguments, and initView reads them back. Either button first dismisses
 * the dialog, and confirm then calls the host's OnVerifyClickListener, which decides what happens
 * next.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogBirthdayVerifyBinding

/**
 * Shows the birthday check's message. Status 1 confirms the sync from the ID card; 102 and 103 lead to
 * real-name verification. The host decides what the confirm button does.
 */
class BirthDayVerifyDialog : BaseDialogFragment<DialogBirthdayVerifyBinding>(DialogBirthdayVerifyBinding::inflate) {

    private var listener: OnVerifyClickListener? = null

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        // Missing arguments give status 0, which gets the real-name label just like 102 or 103.
        val status = arguments?.getInt("status", 0) ?: 0
        // A null message from newInstance shows as empty text.
        binding.tvContent.text = arguments?.getString("message").orEmpty()
        // Only status 1 gets the "confirm change" label; every other value shows "go to real-name
        // verification".
        binding.btnConfirm.text = if (status == 1) "确认修改" else "去实名认证"
        binding.btnCancel.setOnClickListener { dismissSafely() }
        binding.btnConfirm.setOnClickListener {
            dismissSafely()
            // If no listener was set, confirm behaves like cancel.
            listener?.onClick()
        }
    }

    override fun initEvent() {
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
    }

    fun setOnVerifyClickListener(l: OnVerifyClickListener) {
        listener = l
    }

    interface OnVerifyClickListener {
        fun onClick()
    }

    companion object {
        fun newInstance(status: Int, message: String?): BirthDayVerifyDialog {
            return BirthDayVerifyDialog().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                    putString("message", message)
                }
            }
        }
    }
}
