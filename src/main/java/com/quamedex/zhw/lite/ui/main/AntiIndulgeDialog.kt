/*
 * Hosts the anti-indulge notice as a dialog the user can't cancel and picks which page to embed in
 * R.id.fragment_container. A first message gets AntiIndulge1Fragment. Otherwise
 * AntiIndulge2Fragment is added, unless the user ticked no-remind earlier the same day, in which
 * case the dialog dismisses itself. Both pages receive the same VO under "data".
 */
package com.quamedex.zhw.lite.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogAntiIndulgeBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.util.TimeUtils
import com.quamedex.zhw.lite.vo.AntiIndulgeDialogVO

class AntiIndulgeDialog : BaseDialogFragment<DialogAntiIndulgeBinding>(
    DialogAntiIndulgeBinding::inflate
) {

    override fun initView() {
        val vo = arguments?.getSerializable("data") as AntiIndulgeDialogVO
        if (vo.isFirstMessage == 1) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    AntiIndulge1Fragment::class.java,
                    Bundle().apply { putSerializable("data", vo) }).commit()
        } else {
            // Defaults to 0 when the user never opted out, and the lastTime > 0 check then skips
            // the same-day test.
            val lastTime =
                AppUtils.preferences().get("app_anti_indulge_time", 0L) as Long
            // Not shown again on the day the user asked not to be reminded
            if (lastTime > 0 && TimeUtils.isSameDay(lastTime, System.currentTimeMillis())) {
                // Closes itself: nothing is shown, and the dialog can't be cancelled by the user.
                dismissAllowingStateLoss()
                // Returning here keeps the child page from being added to a dialog that is already
                // closing.
                return
            }
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    AntiIndulge2Fragment::class.java,
                    Bundle().apply { putSerializable("data", vo) }).commit()
        }
    }

    override fun initEvent() {
        dialog?.window?.also {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        // Back press and outside taps are disabled, so closing is left to code such as
        // AntiIndulge2Fragment's confirm.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    companion object {
        /**
         * Stores the VO under "data", the key that initView reads back.
         */
        fun newInstance(antiIndulgeDialogVO: AntiIndulgeDialogVO): AntiIndulgeDialog {
            val bundle = Bundle().apply {
                putSerializable("data", antiIndulgeDialogVO)
            }
            return AntiIndulgeDialog().apply {
                arguments = bundle
            }
        }

    }


}
