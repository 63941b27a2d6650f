/*
 * Shows an order-failure message that is passed in through the arguments, in a centered window
 * sized to its content. One button just closes the dialog. Tapping the linked text in
 * tv_money_package records a statistics event, closes the dialog and opens MyWalletActivity.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.baidu.mobstat.StatService
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.ui.wallet.MyWalletActivity
import com.quamedex.zhw.pro.widget.AutoLinkStyleTextView

/**
 * @Description:    下单失败弹窗
 */
class OrderFailDialog() : BaseDialogFragment() {
    /** The data goes in the arguments, so the dialog is recreated with it after a rotation or process restore. */
    constructor(content: String) : this() {
        arguments = Bundle().apply { putString("content", content) }
    }

    /**
     * A missing "content" argument gives an empty string rather than null.
     */
    private val content: String get() = requireArguments().getString("content").orEmpty()

    override fun getLayoutId(): Int = R.layout.dialog_order_fail

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_error_msg).text = content
        requireView().findViewById<TextView>(R.id.btn_know)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // dialog!! throws if the fragment has no dialog, and dismiss is called only
                    // while the dialog is showing.
                    if (dialog!!.isShowing) {
                        dismiss()
                    }
                }
            })
        requireView().findViewById<AutoLinkStyleTextView>(R.id.tv_money_package).setOnClickCallBack(object : AutoLinkStyleTextView.OnClickCallBack{
            // The tapped link's position is not used, so every link leads to the wallet.
            override fun onClick(position: Int) {
                // Sent with the label "success" before the dialog closes and the wallet opens.
                StatService.onEvent(context,StatEventIds.statEvents.moneyPackageEvent(),"success")
                if (dialog!!.isShowing) {
                    dismiss()
                }
                mContext.startActivity(
                    Intent(
                        context,
                        MyWalletActivity::class.java
                    )
                )
            }

        })
    }

    override fun loadData() {
        val window: Window = dialog?.window ?: throw NullPointerException()
        // Unlike the other dialogs, the width is WRAP_CONTENT here, so the window is only as wide
        // as its content.
        window.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)


        dialog?.setCanceledOnTouchOutside(true) //点击外部区域关闭

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
