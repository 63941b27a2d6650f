/*
 * A bottom-anchored dialog that asks for an alias and hands the typed text to a callback when the
 * OK button is tapped. initViews wires the button and focuses the input. loadData sizes and places
 * the window and keeps the soft keyboard shown. The callback is set through setListener and
 * cleared in onDestroy.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R

class AliasDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Held in the companion object, so the callback is shared by every instance until a
         * dialog is destroyed, and a later setListener replaces it for all.
         */
        private var listener: AliasCallback? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_alias
    }

    override fun getStyle(): Int {
        return R.style.popup_dialog_style
    }


   fun setListener(listener: AliasCallback) {
       Companion.listener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        Companion.listener = null
    }

    override fun initViews() {
        requireView().findViewById<AppCompatButton>(R.id.btn_ok).setOnClickListener(this)
        // Making the field focusable in touch mode lets it take typing at once, together with the
        // always-visible soft input mode set in loadData.
        requireView().findViewById<AppCompatEditText>(R.id.et_alias).requestFocus()
        requireView().findViewById<AppCompatEditText>(R.id.et_alias).isFocusable = true
        requireView().findViewById<AppCompatEditText>(R.id.et_alias).isFocusableInTouchMode = true
    }

    override fun loadData() {
        dialog.also {
            // Both the dialog and its window are asserted non-null, so this must run only after
            // the fragment's dialog has been created.
            val window = it!!.window!!
            // Sets full width with a height that fits the content, pinned to the bottom centre of
            // the screen.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            window.setWindowAnimations(R.style.DialogAnimationPreview)
            dialog!!.setCanceledOnTouchOutside(true)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Passes the current text, which may be empty. With no listener set the tap does
            // nothing, and this handler never dismisses the dialog.
            R.id.btn_ok -> listener?.onConfirm(requireView().findViewById<AppCompatEditText>(R.id.et_alias).text.toString())
        }

    }

    interface AliasCallback{
        fun onConfirm(alias: String)
    }

}
