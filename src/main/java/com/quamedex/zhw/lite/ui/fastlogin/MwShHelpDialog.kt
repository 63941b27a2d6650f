/*
 * Shows a two-step help popup whose button label is the only record of the current step. The first
 * tap fades the hint image out, swaps to the second picture, fades it back in and relabels the
 * button. A tap on the relabelled button, or on the close button, dismisses the popup. initEvent
 * sizes the window to full width and centres it.
 */
package com.quamedex.zhw.lite.ui.fastlogin

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogMwShHelpBinding
import com.quamedex.zhw.lite.helper.fadeAlpha
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MwShHelpDialog :
    BaseDialogFragment<DialogMwShHelpBinding>(DialogMwShHelpBinding::inflate) {

    companion object{
        fun newInstance() = MwShHelpDialog()
    }

    override fun getThemeResId(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        binding.btnClose.setOnClickListener { onDismissClick(it) }
        binding.tvNext.text = "下一步"
        binding.ivHint.setImageResource(R.drawable.img_mw_help1)
        binding.tvNext.setOnClickListener { onNextClick(it) }
    }

    private fun onDismissClick(view: View) {
        dismissSafely()
    }

    private fun onNextClick(view: View) {
        // Both this check and the final line of the fade sequence use the same literal, so
        // changing one string means changing the other.
        if (binding.tvNext.text == "我知道了") {
            dismissSafely()
            return
        }
        // Fade the first hint out, swap to the second image and fade it back in
        viewLifecycleOwner.lifecycleScope.launch {
            // Each async is awaited at once, so the image swap waits for the fade-out block to
            // return. The coroutine runs in the view lifecycle scope and is cancelled when the
            // view is destroyed.
            async { binding.ivHint.fadeAlpha(1f, 0f) }.await()
            binding.ivHint.setImageResource(R.drawable.img_mw_help2)
            async { binding.ivHint.fadeAlpha(0f, 1f) }.await()
            binding.tvNext.text = "我知道了"
        }
    }

    override fun initEvent() {
        val window = dialog?.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        setCancelable(false)
        dialog?.setCanceledOnTouchOutside(true)
    }
}
