/*
 * Asks the user to start real-name verification, reading isForce and pageFrom from the arguments
 * set by newInstance. Confirm closes the dialog, opens RealNameVerifyActivity and logs a confirm
 * event for pageFrom 1 or 2. Refuse runs the cancel callback. If the key-value store holds both a
 * back title and back content and pageFrom is 1 or 2, refuse also logs a cancel event and posts an
 * ActivityDialogEvent carrying a RealNameSwitchDialog, so a follow-up prompt is shown through
 * EventDispatcher.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.view.isVisible
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogRealNameVerifyBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.trackEvent
import com.quamedex.zhw.lite.util.event.ActivityDialogEvent
import com.quamedex.zhw.lite.util.event.EventDispatcher

class RealNameVerifyDialog : BaseDialogFragment<DialogRealNameVerifyBinding>(DialogRealNameVerifyBinding::inflate) {

    companion object VerifyDialogFactory {

        fun newInstance(
            isForce: Boolean = false,
            pageFrom: Int = 0
        ): RealNameVerifyDialog {
            val bundle = Bundle().apply {
                putBoolean("isForce", isForce)
                putInt("pageFrom", pageFrom)
            }
            return RealNameVerifyDialog().apply {
                arguments = bundle
            }
        }
    }

    private val pageFrom by lazy { arguments?.getInt("pageFrom", 0) }

    override fun getThemeResId() = R.style.popup_dialog_style

    private var onCancelCallback: (() -> Unit)? = null

    override fun initView() {
        with(binding) {
            // The hint appears only when the stored tip text is non-empty and pageFrom is 1 or 2;
            // otherwise the hint keeps its layout state.
            val buttonTips: CharSequence = AppUtils.getKeyValueStore().getString("real_name_button_tips")
            if (buttonTips.isNotEmpty() && (pageFrom == 1 || pageFrom == 2)) {
                hintButton.isVisible = true
                hintButton.text = buttonTips
            }
            // The cast expects the bundle built by newInstance, which always writes isForce.
            val isForce = arguments?.get("isForce") as Boolean

            if (isForce) {
                btRefuse.isVisible = false
            }

            btRefuse.setOnClickListener {
                dismissSafely()
                // The handler is guarded as well as hidden, so a forced dialog never runs the
                // cancel callback from this button. Back and outside touch still close it, because
                // initEvent makes it cancelable in both modes.
                if (!isForce) {
                    onCancelCallback?.invoke()
                    val title = AppUtils.getKeyValueStore().getString("real_name_back_title")
                    val content = AppUtils.getKeyValueStore().getString("real_name_back_content")
                    if (title.isNotEmpty() && content.isNotEmpty()) {
                        // For any pageFrom other than 1 or 2 the handler returns here. The cancel
                        // callback has already run by then, and no follow-up dialog is posted.
                        when (pageFrom) {
                            1, 2 -> {
                                "dialog_real_name_cancel".trackEvent(
                                    extraMap = mapOf("type" to "${pageFrom}")
                                )
                            }

                            else -> {
                                return@setOnClickListener
                            }
                        }
                        // Example: pageFrom 1 with both texts set logs type 1 and queues a
                        // RealNameSwitchDialog with pageFrom 1, whose continue button then opens
                        // the verify activity. The elvis operator only turns the nullable pageFrom
                        // into a non-null argument.
                        EventDispatcher.getInstance().post(
                            ActivityDialogEvent(
                                requireActivity(),
                                RealNameSwitchDialog.newInstance(
                                    title,
                                    content,
                                    pageFrom = pageFrom ?: 0
                                ),
                                2
                            )
                        )
                    }
                }
            }

            btConfirm.setOnClickListener {
                dismissSafely()
                startActivity(Intent(mContext, RealNameVerifyActivity::class.java).apply {
                    putExtra("pageFrom", pageFrom)
                })
                when (pageFrom) {
                    1, 2 -> {
                        "dialog_real_name_confirm".trackEvent(
                            extraMap = mapOf("type" to "${pageFrom}")
                        )
                    }
                }
            }
        }
    }

    override fun initEvent() {
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * The callback is not saved in the arguments, so it is lost if the system recreates the
     * fragment.
     */
    fun setOnCancelCallback(callback: () -> Unit) {
        onCancelCallback = callback
    }
}
