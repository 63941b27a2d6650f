/*
 * A dialog that shows a rationale text and hands the user's confirmation back to the host through
 * OnPermissionListener. The host builds it with newInstance, registers a listener with
 * setOnPermissionListener and then shows it. The text travels in the arguments under "content",
 * and initView reads it back, showing an empty text when it is absent.
 */
package com.quamedex.zhw.lite.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogPermissionBinding

/**
 * Explains why a permission is needed before the system asks for it; confirming lets the host request it.
 */
class PermissionDialog : BaseDialogFragment<DialogPermissionBinding>(DialogPermissionBinding::inflate) {

    private var listener: OnPermissionListener? = null

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvContent.text = arguments?.getString("content").orEmpty()
        binding.btnCancel.setOnClickListener { dismissSafely() }
        binding.btnConfirm.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the host's permission request
            // starts with it already closed. With no listener set, confirm only closes it.
            dismissSafely()
            listener?.onConfirm()
        }
    }

    override fun initEvent() {
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
    }

    fun setOnPermissionListener(l: OnPermissionListener) {
        listener = l
    }

    interface OnPermissionListener {
        fun onConfirm()
    }

    companion object {
        fun newInstance(content: String): PermissionDialog {
            return PermissionDialog().apply {
                arguments = Bundle().apply { putString("content", content) }
            }
        }
    }
}
