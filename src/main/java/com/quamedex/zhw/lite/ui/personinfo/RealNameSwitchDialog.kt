/*
 * Shows a centered real-name prompt in one of two modes, taking its title, content, mode and
 * pageFrom from the arguments that newInstance writes. In result mode the refuse button is hidden,
 * the content and continue label are fixed, and back or outside touch cannot close it. Otherwise
 * the passed title and content are shown. Every click dismisses the dialog. Depending on mode and
 * pageFrom, a click may also log a tracking event, open RealNameVerifyActivity or run a callback
 * registered through the setters.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogRealNameBackBinding
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.helper.trackEvent

class RealNameSwitchDialog : BaseDialogFragment<DialogRealNameBackBinding>(DialogRealNameBackBinding::inflate) {

    /**
     * The keys written here must match the ones read by the lazy properties and initView. Keeping
     * the values in the arguments bundle lets the framework restore them when it recreates the
     * fragment.
     */
    companion object SwitchDialogFactory {
        fun newInstance(
            title: String = "",
            content: String = "",
            isRealNameResultDialog: Boolean = false,
            pageFrom: Int = 0
        ): RealNameSwitchDialog {
            val bundle = Bundle().apply {
                putString("title", title)
                putString("content", content)
                putBoolean("isRealNameResultDialog", isRealNameResultDialog)
                putInt("pageFrom", pageFrom)
            }
            return RealNameSwitchDialog().apply {
                arguments = bundle
            }
        }
    }

    private val isResultDialog by lazy { arguments?.getBoolean("isRealNameResultDialog", false) ?: false }
    /**
     * This is null only when there are no arguments. A null value takes the else branch of the
     * continue handler, is tracked as the text null, and matches no refuse branch.
     */
    private val pageFrom by lazy { arguments?.getInt("pageFrom", 0) }

    /**
     * The callbacks are held only in fields, not in the bundle. A fragment recreated by the system
     * starts with both callbacks null, so the clicks that would run them only dismiss.
     */
    private var onConfirmCallback: (() -> Unit)? = null
    private var onCloseCallback: (() -> Unit)? = null

    override fun getThemeResId() = R.style.popup_dialog_style

    override fun initView() {
        val title = arguments?.getString("title")
        val content = arguments?.getString("content")

        with(binding) {
            if (isResultDialog) {
                btConfirm.isVisible = true
                btRefuse.isVisible = false

                tvTitle.text = title
                tvContent.text = "恭喜您，实名认证成功"
                btContinue.text = "前往抽奖"

                // The cast assumes btContinue is a direct child of a ConstraintLayout. The margins
                // are given in dp and converted to pixels before they are written into the
                // existing params object.
                val params = btContinue.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = ResourceUtils.dp2px(requireContext(), 57f)
                params.marginEnd = ResourceUtils.dp2px(requireContext(), 54f)
            } else {
                tvTitle.text = title
                tvContent.text = content
            }

            // Refuse runs this same confirm callback when pageFrom is 3.
            btConfirm.setOnClickListener {
                dismissSafely()
                onConfirmCallback?.invoke()
            }

            // In result mode the close callback runs before dismissal. Otherwise pageFrom picks
            // the route: for example, pageFrom 2 logs dialog_real_name_continue with type 2 and
            // opens RealNameVerifyActivity with extra pageFrom 2.
            btContinue.setOnClickListener {
                if (isResultDialog) {
                    onCloseCallback?.invoke()
                    dismissSafely()
                } else {
                    when (pageFrom) {
                        1, 2 -> {
                            "dialog_real_name_continue".trackEvent(
                                extraMap = mapOf("type" to "${pageFrom}"),
                            )
                            startActivity(Intent(mContext, RealNameVerifyActivity::class.java).apply {
                                putExtra("pageFrom", pageFrom)
                            })
                            dismissSafely()
                        }
                        // pageFrom 3 only logs the page event and closes, without opening the
                        // verify activity.
                        3 -> {
                            "page_real_name_continue".trackEvent()
                            dismissSafely()
                        }
                        else -> {
                            "dialog_real_name_continue".trackEvent(
                                extraMap = mapOf("type" to "${pageFrom}"),
                            )
                            startActivity(Intent(mContext, RealNameVerifyActivity::class.java).apply {
                                putExtra("pageFrom", pageFrom)
                            })
                            dismissSafely()
                        }
                    }
                }
            }

            // pageFrom 1 and 2 log a refuse event with their number as the type, 3 hands over to
            // the confirm callback, and any other value only dismisses.
            btRefuse.setOnClickListener {
                when (pageFrom) {
                    1 -> {
                        "dialog_real_name_refuse".trackEvent(
                            extraMap = mapOf("type" to "${pageFrom}"),
                        )
                    }
                    2 -> {
                        "dialog_real_name_refuse".trackEvent(
                            extraMap = mapOf("type" to "${pageFrom}"),
                        )
                    }
                    3 -> {
                        onConfirmCallback?.invoke()
                    }
                }
                dismissSafely()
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
        // Outside result mode, back and outside touch close the dialog without running any
        // callback.
        dialog?.setCancelable(!isResultDialog)
        dialog?.setCanceledOnTouchOutside(!isResultDialog)
    }

    fun setOnConfirmCallback(callback: () -> Unit) {
        onConfirmCallback = callback
    }

    fun setOnCloseCallback(callback: () -> Unit) {
        onCloseCallback = callback
    }
}
