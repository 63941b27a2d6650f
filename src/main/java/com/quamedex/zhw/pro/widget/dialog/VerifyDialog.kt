/*
 * Offers a centered, full-width choice between two buttons and forwards each tap to a listener
 * held in the companion object. Neither button dismisses the dialog, so closing it after either
 * choice is up to the listener or to a tap outside.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R

class VerifyDialog() : BaseDialogFragment(), OnClickListener {

    companion object {
        private var listener: VerifyListener2? = null;
    }

    /**
     * Shared by every instance; onDestroy sets it back to null, so it must be set again for each
     * new dialog.
     */
    fun setListener(listener: VerifyListener2) {
        VerifyDialog.listener = listener
    }


    override fun initViews() {
        requireView().findViewById<AppCompatButton>(R.id.btn_later).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_go).setOnClickListener(this)
    }

    override fun loadData() {
        // Throws if the dialog or its window is missing.
        val dialogWindow: Window = dialog!!.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.CENTER)

        dialog!!.setCanceledOnTouchOutside(true)
    }

    interface VerifyListener2 {
        fun onGoClicked()
        fun onLaterClicked()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // With no listener set, these taps do nothing.
            R.id.btn_later -> listener?.onLaterClicked()
            R.id.btn_go -> listener?.onGoClicked()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_verify

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }


}
