/*
 * Shows a centered notice dialog sized to its content, whose only button closes it; tapping
 * outside also closes it. Nothing is reported back to a caller.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R

class RechargePauseDialog() : BaseDialogFragment() {

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.btn_know).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Skips dismiss when the dialog is already hidden; dialog!! throws if the fragment
                // has no dialog.
                if (!dialog!!.isShowing) {
                    return
                }
                dismiss()
            }

        })
    }

    override fun loadData() {
        // Throws if called before the dialog and its window exist.
        val dialogWindow: Window = dialog!!.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.CENTER)

        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun getLayoutId(): Int = R.layout.dialog_recharge_pause

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
