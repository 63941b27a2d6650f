/*
 * Collects a payment password in a full-width dialog at the bottom of the screen and hands it to a
 * listener. The hint text travels in the fragment arguments and is read back each time content is
 * accessed. initViews wires the three clickable views and focuses the password field. loadData
 * sizes and places the window and keeps the keyboard open. onClick routes taps either to dismissal
 * or to the one listener kept in the companion object, and onDestroy clears that listener, so a
 * caller must call setListener again for each new dialog.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.hjq.toast.ToastUtils

class PayPasswordDialog() : BaseDialogFragment(), OnClickListener {
    /** The data goes in the arguments, so the dialog is recreated with it after a rotation or process restore. */
    constructor(content: String) : this() {
        arguments = Bundle().apply { putString("content", content) }
    }

    /**
     * A missing argument, as when the no-arg constructor is used, yields an empty hint rather than
     * null.
     */
    private val content: String get() = requireArguments().getString("content").orEmpty()

    companion object {

        /**
         * Kept in the companion, so it is shared by every instance until a dialog is destroyed;
         * the last setListener call wins.
         */
        private var listener: PasswordListener? = null

    }

    fun setListener(listener: PasswordListener) {
        PayPasswordDialog.listener = listener
    }

    override fun initViews() {
        requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).hint = content
        requireView().findViewById<AppCompatButton>(R.id.btn_pay).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tv_forget).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(this)

        requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).requestFocus()
        requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).setFocusable(true)
        requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).setFocusableInTouchMode(true)

        // When the check passes on API 27 or later, the field is switched to plain text input and
        // masking is applied through the password transformation, so typed characters still show
        // as dots.
        if (AppVersionUtil.needsPasswordInputWorkaround() && Build.VERSION.SDK_INT >= 27) {
            requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).inputType = InputType.TYPE_CLASS_TEXT
            requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    override fun loadData() {
        val dialogWindow: Window = dialog!!.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialogWindow.setWindowAnimations(R.style.DialogAnimationPreview)

        dialog!!.setCanceledOnTouchOutside(true)
        // Asks for the soft keyboard to stay visible while this window has focus.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    interface PasswordListener {
        fun onForgetPassword()
        fun onPasswordConfirmed(password: String)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_pay -> {
                val userPassword: String = requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).text.toString()
                // Only empty or whitespace-only input is rejected with a toast; text such as "
                // 1234 " passes and is sent on untrimmed.
                if (userPassword.trim().isEmpty()) {
                    ToastUtils.show("请输入支付密码")
                    return
                }
                // The dialog stays open after confirming; closing it is left to the listener.
                listener?.onPasswordConfirmed(requireView().findViewById<AppCompatEditText>(R.id.et_pay_password).text.toString())
            }

            R.id.iv_close -> dismiss()
            R.id.tv_forget -> listener?.onForgetPassword()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_pay_password

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared field also removes the listener for any other instance still
        // showing.
        listener = null
    }
}
