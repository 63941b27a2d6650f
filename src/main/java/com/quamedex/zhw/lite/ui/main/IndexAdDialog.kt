/*
 * Shows an ad popup built from the parcelable record and page-source string that newInstance puts
 * in the arguments. initView loads either a Glide image (img_type 1) or a looping Lottie animation
 * from a URL (img_type 2), and the ad becomes clickable only once bindAdClickAfterLoad runs. A
 * click logs events, navigates through AdNavigator, reports type 3 through IndexAdVM and
 * dismisses. Closing reports type 1, then dismisses directly for logged-in users; anonymous users
 * first see a MotionLayout transition, and then the home screen is told over the event bus.
 */
package com.quamedex.zhw.lite.ui.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogIndexAdBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.util.AdNavigator
import com.quamedex.zhw.lite.vo.AdsDataVO
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class IndexAdDialog :
    BaseDialogFragment<DialogIndexAdBinding>(DialogIndexAdBinding::inflate) {

    val viewModel by viewModels<IndexAdVM>()
    var adData: AdsDataVO? = null
        private set

    override fun getThemeResId(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        // When the "data" argument is absent, neither branch below runs and the ad view never gets
        // a click listener.
        adData = arguments?.getParcelable("data")
        binding.ivClose.setOnClickListener {
            onCloseClick(it)
        }
        adData?.apply {
            // Any other img_type, or an empty path, leaves the view unloaded and unclickable.
            if (img_type == 1 && !img_path.isNullOrEmpty()) {
                Glide.with(this@IndexAdDialog)
                    .load(adData?.img_path)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.img_index_middle_ad)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide show the error drawable, but no click
                        // listener is bound, so a failed load leaves the ad inert.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {

                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The click is bound only after a successful load, so a tap cannot
                            // navigate before an image is shown.
                            bindAdClickAfterLoad()
                            return false
                        }
                    }).into(binding.ivAd)
            } else if (img_type == 2 && lottie != null && !lottie?.path.isNullOrEmpty()) {
                // The composition loads asynchronously, and the listener sets it on the view when
                // it arrives.
                LottieCompositionFactory.fromUrl(
                    context, lottie?.path
                ).addListener {
                    binding.ivAd.setComposition(it)
                }
                binding.ivAd.repeatCount = ValueAnimator.INFINITE
                binding.ivAd.playAnimation()
                // Unlike the image branch, the click is bound at once, before the composition
                // finishes loading.
                bindAdClickAfterLoad()
            }
        }

    }

    override fun initEvent() {
        dialog?.window?.apply {
            // For example, a 2400 px screen with an 80 px status bar gives a dialog 2320 px tall.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.getScreenHeight() - ResourceUtils.getStatusBarHeight()
            )
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)

    }

    private fun bindAdClickAfterLoad() {
        binding.ivAd.setOnClickListener {
            onAdClick(it)
        }
    }

    private fun onAdClick(view: View) {
        EventTracker.onEvent("zhwadindexmiddle")
        if (!isLoggedIn()) {
            EventTracker.onEvent("zhwlitehomenewuserrpreceive")
        }
        // The !! below relies on newInstance always storing a non-null pageSource.
        val pageSource = arguments?.getString("pageSource")
        AdNavigator.navigate(
            requireActivity(),
            adData?.url,
            pageSource!!,
            AppUtils.safeString(adData?.title)
        ) { key, value ->
            if (key == 2) {
                // The callback can arrive while the activity is finishing, and then no dialog is
                // shown.
                if (requireActivity().isFinishing) return@navigate
                //上报
                EventTracker.onEventWithArgs("极速版_迁移下载页展示", arrayOf(adData?.id!!))
                ZhwAppDownLoadDialog.newInstance(value).showSafely(requireActivity().supportFragmentManager)
            }
        }
        // Type 3 marks a click. Here id and position are asserted non-null and throw if missing,
        // whereas the close path substitutes defaults.
        viewModel.upUserLog(getUserToken(), adData?.id!!,adData?.position!!,3)
        dismissSafely()
    }

    @SuppressLint("CheckResult")
    private fun onCloseClick(view: View) {
        // Type 1 marks a close. safeString and safeInt let a missing id or position still be
        // reported.
        viewModel.upUserLog(getUserToken(),AppUtils.safeString(adData?.id) ,AppUtils.safeInt(adData?.position),1)
        animateCloseDialogIfOrNot()
    }


    /**
     * 根据登录状态决定是否播放动画
     * 如果已登录（非匿名用户），直接关闭对话框
     * 如果匿名用户，播放动画后关闭并通知首页显示红包提醒
     */
    private fun animateCloseDialogIfOrNot() {
        // The coroutine runs in lifecycleScope, so the suspending transition wait is cancelled if
        // the fragment's lifecycle ends.
        lifecycleScope.launch {
            if (isLoggedIn()) {
                dismissSafely()
            } else {
                // 匿名用户，播放关闭动画
                EventTracker.onEvent("zhwlitehomenewuserrpcancel")
                // The background dim is removed while the content animates away.
                dialog?.window?.setDimAmount(0f)
                binding.motionRoot.setTransition(R.id.set1_base, R.id.set2_path)
                binding.motionRoot.transitionToState(R.id.set2_path)
                // This suspends until set2_path is reached, so dismissal and the home notification
                // follow the animation's end.
                binding.motionRoot.awaitTransitionComplete(R.id.set2_path)
                // 播放动画后关闭对话框
                dismissSafely()
                // 通知首页显示红包提醒
                LiveEventBus.get<Boolean>("home_show_rp_remind_for_anonymous").post(true)
            }
        }
    }

    companion object {
        /**
         * initView and onAdClick read "data" and "pageSource" back from this bundle.
         */
        fun newInstance(vo: AdsDataVO?, pageSource: String) =
            IndexAdDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", vo)
                    putString("pageSource", pageSource)
                }
            }
    }
}
