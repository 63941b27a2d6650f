/*
 * Bottom sheet that offers a camera or gallery choice for a new avatar. Each choice closes the
 * sheet and calls the matching method on the host's OnHeadModifyListener, which does the actual
 * picking. Cancel, or a tap outside the sheet, only closes it.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogModifyHeadBinding

/**
 * Bottom sheet for a new avatar: take a photo or pick one from the gallery. The host opens the picker.
 */
class ModifyHeadDialog : BaseDialogFragment<DialogModifyHeadBinding>(DialogModifyHeadBinding::inflate) {

    private var listener: OnHeadModifyListener? = null

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.tvCamera.setOnClickListener {
            dismissSafely()
            // With no listener set, both choices just close the sheet.
            listener?.openCamera()
        }
        binding.tvGallery.setOnClickListener {
            dismissSafely()
            listener?.openGallery()
        }
        binding.tvCancel.setOnClickListener { dismissSafely() }
    }

    override fun initEvent() {
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The window is anchored to the bottom edge at full width and uses its own enter and
            // exit animation, so it appears as a sheet rather than a centred dialog.
            it.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            it.setWindowAnimations(R.style.DialogAnimationPreview)
        }
        // A tap outside the sheet closes it without calling the listener, just like the cancel
        // button.
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun setOnHeadModifyListener(l: OnHeadModifyListener) {
        listener = l
    }

    interface OnHeadModifyListener {
        fun openCamera()
        fun openGallery()
    }
}
