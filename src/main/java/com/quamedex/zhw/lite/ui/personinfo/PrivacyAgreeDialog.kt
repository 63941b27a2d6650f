package com.quamedex.zhw.lite.ui.personinfo

import android.view.View
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment

/**
 * Asks for consent to the service agreement and privacy policy before a login. Agreeing records
 * the consent (app_privacy_is, cleared again when a newer privacy version comes) and runs the
 * agree listener.
 */
class PrivacyAgreeDialog : BaseDialogFragment() {
    /**
     * Not kept when the system recreates the dialog: a restored dialog has no listener, and
     * agreeing then only stores the consent.
     */
    private var onAgree: (() -> Unit)? = null

    fun setOnAgreeListener(listener: () -> Unit) {
        onAgree = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_privacy_agree

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        val root = requireView()
        root.findViewById<View>(R.id.btn_agree).setOnClickListener {
            // The consent is stored before the dialog closes and the listener runs, so whatever
            // the listener starts already sees it.
            AppUtils.getAppStore().put("app_privacy_is", true)
            dismissAllowingStateLoss()
            onAgree?.invoke()
        }
        // Disagreeing stores nothing and never runs the agree listener.
        root.findViewById<View>(R.id.tv_disagree).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun loadData() {
    }

    companion object {
        fun newInstance(): PrivacyAgreeDialog = PrivacyAgreeDialog()
    }
}
