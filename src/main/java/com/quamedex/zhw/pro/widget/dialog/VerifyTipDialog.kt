/*
 * Shows a centered tip with optional message text and cancel and submit buttons. The message
 * travels in the fragment arguments, and when it is empty the layout's own text is kept. Cancel
 * dismisses the dialog. Submit only calls the listener held in the companion object, so the dialog
 * stays open unless that listener closes it. onDestroy clears the listener.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R

class VerifyTipDialog() : BaseDialogFragment(), OnClickListener {
    /** The data goes in the arguments, so the dialog is recreated with it after a rotation or process restore. */
    constructor(content: String) : this() {
        arguments = Bundle().apply { putString("content", content) }
    }

    /**
     * Empty when no arguments string was stored, which makes initViews skip setting the text.
     */
    private val content: String get() = requireArguments().getString("content").orEmpty()

    companion object {

        private var listener: TipListener? = null

        fun getListener(): TipListener? = listener

        // The setter is private and markShown only sets it to true, so within this class it never
        // returns to false once set.
        var shown = false
            private set

        fun markShown() { shown = true }
    }

    fun setListener(listener: TipListener) {
        VerifyTipDialog.listener = listener
    }


    override fun initViews() {

        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener(this)

        if (!TextUtils.isEmpty(content)) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_content).setText(content)
        }

    }

    override fun loadData() {
        val dialogWindow: Window = dialog!!.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.CENTER)

        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                dismiss()
            }
            R.id.btn_submit -> {
                // Reads through getListener, which returns the same shared field, so a null
                // listener makes this tap a no-op.
                getListener()?.onSubmit()
            }
        }
    }

    interface TipListener {
        fun onSubmit()
    }

    override fun getLayoutId(): Int = R.layout.dialog_verify_tip

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

}
