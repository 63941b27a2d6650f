package com.quamedex.zhw.lite.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogZhwAppForceBinding
import com.quamedex.zhw.lite.vo.ForceZhwAppVO

/**
 * Tells the user that this version is retired and the full app must be installed. It cannot be
 * closed: its only button downloads the full app from the given url.
 */
class ZhwAppForceDialog : BaseDialogFragment<DialogZhwAppForceBinding>(DialogZhwAppForceBinding::inflate) {

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        // newInstance always sets "data". A dialog built any other way fails this cast.
        val vo = arguments?.getSerializable("data") as ForceZhwAppVO
        // An empty title or content keeps the text from the layout.
        if (!vo.title.isNullOrEmpty()) binding.tvTitle.text = vo.title
        if (!vo.content.isNullOrEmpty()) binding.tvContent.text = vo.content
        binding.btnDownload.setOnClickListener {
            // The download dialog opens above this one, which stays open and cannot be closed.
            ZhwAppDownLoadDialog.newInstance(vo.url.orEmpty()).showSafely(parentFragmentManager)
        }
    }

    override fun initEvent() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // Blocks back as well as outside touches, so the only way forward is the download.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        fun newInstance(vo: ForceZhwAppVO): ZhwAppForceDialog = ZhwAppForceDialog().apply {
            arguments = Bundle().apply { putSerializable("data", vo) }
        }
    }
}
