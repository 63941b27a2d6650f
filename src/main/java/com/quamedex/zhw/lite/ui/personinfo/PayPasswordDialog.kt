/*
 * Shows a bottom-anchored dialog for typing the payment password and hands the entry to a
 * caller-supplied listener. newInstance stores the title in the arguments. initView applies the
 * title, wires the clicks and focuses the field, and on some devices switches it to masked text
 * input. initEvent sizes the window to full width at the bottom and keeps the keyboard shown. A
 * pay tap passes the password on without dismissing the dialog; forget closes it and opens the
 * reset screen; close just dismisses it.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogPayPasswordBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.util.DeviceUtils

class PayPasswordDialog : BaseDialogFragment<DialogPayPasswordBinding>(DialogPayPasswordBinding::inflate), View.OnClickListener {
    override fun getThemeResId(): Int = R.style.popup_dialog_style

    private var listener: OnPasswordEnteredListener? = null

    override fun initView() {
        // Expects the "title" string that newInstance puts into the arguments bundle.
        binding.tvTitle.text = arguments?.get("title") as String
        binding.btnPay.setOnClickListener(this)
        binding.tvForget.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)

        binding.etPassword.requestFocus()
        binding.etPassword.isFocusable = true
        binding.etPassword.isFocusableInTouchMode = true

        // Both conditions must hold: API level 27 or higher and the DeviceUtils check. The field
        // then becomes plain text input with dot masking instead of the layout's input type.
        if (DeviceUtils.shouldUseTextPasswordInput() && android.os.Build.VERSION.SDK_INT >= 27) {
            binding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    override fun initEvent() {
        val dialogWindow = dialog?.window
        // Full width and content height, pinned to the bottom centre of the screen.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialogWindow?.setWindowAnimations(R.style.DialogAnimationPreview)

        dialog?.setCanceledOnTouchOutside(true)
        // The keyboard opens with the dialog, with no extra tap on the field.
        dialogWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }


    /**
     * Kept only in this field, not in the arguments, so it must be set again whenever the fragment
     * is created anew.
     */
    fun setListener(l: OnPasswordEnteredListener) {
        listener = l
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_pay -> {
                // An empty or space-only entry shows a toast. Otherwise the untrimmed text and
                // this dialog go to the listener, which decides whether to dismiss it.
                if (binding.etPassword.text.toString().trim().isEmpty()) {
                    AppUtils.showToast("请输入支付密码")
                } else  listener?.onPasswordEntered(this, binding.etPassword.text.toString())
            }
            R.id.tv_forget -> {
                // The dialog is dismissed before the reset screen starts, and the screen is
                // launched from hostContext.
                dismissSafely()
                startActivity(Intent(hostContext, ForgetPayPasswordActivity::class.java))
            }
            R.id.iv_close -> {
                dismiss()
            }
        }
    }

    /**
     * As a fun interface, the listener can be given as a lambda.
     */
    fun interface OnPasswordEnteredListener {
        fun onPasswordEntered(dialog: DialogFragment, password: String)
    }

    companion object {
        fun newInstance(title: String): PayPasswordDialog {
            val args = Bundle()
            args.putString("title", title)
            val fragment = PayPasswordDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
