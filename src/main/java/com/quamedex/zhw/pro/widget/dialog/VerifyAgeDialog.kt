/*
 * Shows a centered, full-width dialog whose single button only closes it; tapping outside closes
 * it too, and no result is passed to a caller.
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

class VerifyAgeDialog() : BaseDialogFragment(), OnClickListener {



    override fun initViews() {
        requireView().findViewById<AppCompatButton>(R.id.btn_go).setOnClickListener(this)
    }

    override fun loadData() {
        // Throws if called before the dialog and its window exist.
        val dialogWindow: Window = dialog!!.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.CENTER)

        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Any other id, or a null view, falls through and does nothing.
            R.id.btn_go -> dismiss()           }
    }

    override fun getLayoutId(): Int = R.layout.dialog_verify_age

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
