/*
 * Shows what the anti-addiction rules limit. The protocol link opens the full text in WebActivity,
 * and the confirm button closes the dialog. newInstance only builds an empty dialog, since no
 * arguments are needed.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogAntiIndulgeDetailBinding
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.ui.web.WebActivity

/**
 * 防沉迷说明: what the anti-addiction rules limit for minors, with a link to the full rules.
 */
class AntiIndulgeDetailDialog : BaseDialogFragment<DialogAntiIndulgeDetailBinding>(DialogAntiIndulgeDetailBinding::inflate) {

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvProtocol.setOnClickListener {
            // The URL comes from a string resource. The dialog stays open behind the web page, so
            // returning from it lands back here.
            WebActivity.launch(requireContext(), ResourceUtils.getString(requireContext(), R.string.user_anti_indulge_protocol))
        }
        binding.btnConfirm.setOnClickListener { dismissSafely() }
    }

    override fun initEvent() {
        // The window is stretched to full width and centred vertically once the dialog exists.
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
    }

    companion object {
        fun newInstance(): AntiIndulgeDetailDialog = AntiIndulgeDetailDialog()
    }
}
