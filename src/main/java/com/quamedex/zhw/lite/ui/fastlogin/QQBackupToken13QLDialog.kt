/*
 * Shows a progress popup while QQBackupToken13VM launches a game. newInstance packs the launch
 * inputs into arguments, and initView unpacks them and starts a timer that advances the bar and
 * rotates tip texts. On the backup-token path it posts to tokenTimeout, whose observer calls
 * backupTokenLaunchGame; on the other path it calls requestOrderTokenAndLaunchGame directly.
 * Either launchGameResult (fill the bar) or toastMessage (show a toast) posts the close event and
 * dismisses. The timer is shared state, cancelled on success and in onDestroy, and it dismisses
 * the dialog itself if it reaches its timeout.
 */
package com.quamedex.zhw.lite.ui.fastlogin

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogBackupTokenAutoLoginBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.vo.FastTokenVO
import com.quamedex.zhw.lite.vo.QQAutoLoginVO
import com.quamedex.zhw.lite.vo.QuickFaceVerifySwitchVO
import com.quamedex.zhw.lite.vo.QuickInfoVO
import com.jeremyliao.liveeventbus.LiveEventBus

class QQBackupToken13QLDialog :
    BaseDialogFragment<DialogBackupTokenAutoLoginBinding>(DialogBackupTokenAutoLoginBinding::inflate) {

    /**
     * viewModels() scopes the view model to this dialog fragment, so its LiveData lives as long as
     * the fragment.
     */
    private val viewModel: QQBackupToken13VM by viewModels()

    companion object {
        fun newInstance(
            isBackupTokenWay: Boolean,
            faceVerifyVo: QuickFaceVerifySwitchVO?,
            reportSource: String?,
            qqAutoLoginVo: QQAutoLoginVO,
            quickInfo: QuickInfoVO?,
            gameSign: String?,
            fastTokenDataVo: FastTokenVO?,
        ): QQBackupToken13QLDialog {

            // Each key written here is read back under the same name in initView.
            val bundleParam = Bundle().apply {
                putBoolean("is_backup_token_way", isBackupTokenWay)
                putSerializable("face_verify_vo", faceVerifyVo)
                putString("report_source", reportSource)
                putParcelable("qq_auto_login_vo", qqAutoLoginVo)
                putSerializable("quick_info", quickInfo)
                putString("game_sign", gameSign)
                putSerializable("fast_token_data_vo", fastTokenDataVo)
            }
            return QQBackupToken13QLDialog().apply {
                arguments = bundleParam
            }
        }
    }


    override fun getThemeResId(): Int {
        return R.style.popup_dialog_style
    }


    /**
     * Called from the tokenTimeout observer, so every value posted to that LiveData starts a
     * backup-token launch with the same arguments.
     */
    private fun performAutoLogin(
        vo: QuickFaceVerifySwitchVO?,
        s: String?,
        vo1: QQAutoLoginVO?,
        quickInfo: QuickInfoVO,
        s1: String?,
        vo2: FastTokenVO?,
        b1: Boolean?
    ) {
        viewModel.backupTokenLaunchGame(
            getHostContext(),
            vo,
            s,
            vo1!!,
            quickInfo,
            s1,
            vo2
        )
    }


    override fun initView() {
        val isBackupTokenWay = arguments?.getBoolean("is_backup_token_way", false) as Boolean
        val faceVerifyVo =
            arguments?.getSerializable("face_verify_vo") as QuickFaceVerifySwitchVO?
        val reportSource = arguments?.getString("report_source")
        val qqAutoLoginVo = arguments?.getParcelable<QQAutoLoginVO>("qq_auto_login_vo")
        val quickInfo = arguments?.getSerializable("quick_info") as QuickInfoVO
        val gameSign = arguments?.getString("game_sign")
        val fastTokenDataVo =
            arguments?.getSerializable("fast_token_data_vo") as FastTokenVO?
        viewModel.tokenTimeout.observe(viewLifecycleOwner) { b1 ->
            performAutoLogin(
                faceVerifyVo,
                reportSource,
                qqAutoLoginVo,
                quickInfo,
                gameSign,
                fastTokenDataVo,
                b1
            )
        }
        // The flag picks the timing. The backup path ticks every 2 s with a 30 s limit and a bar
        // step of 1–10. The other path ticks every 3 s with a 120 s limit and a step of 1–5.
        if (isBackupTokenWay) {
            startRemindTimer(
                period = (1..10).random(),
                tips = arrayOf(
                    "启动游戏最多需要30秒，请勿退出本页面...",
                    "游戏启动中，请稍候..."
                ),
                totalTime = 2000L,
                timeout = 30 * 1000L
            )
            // The posted value reaches the tokenTimeout observer registered above on the main
            // thread, which then runs performAutoLogin.
            viewModel.tokenTimeout.postValue(true)
        } else {
            startRemindTimer(
                period = (1..5).random(),
                tips = arrayOf(
                    "启动游戏大概需要3秒-60秒，请勿退出本页面...",
                    " 游戏正在启动中，请稍候..."
                ),
                totalTime = 3000L,
                timeout = 120 * 1000L
            )
            viewModel.requestOrderTokenAndLaunchGame(
                getHostContext(),
                gameSign,
                reportSource, qqAutoLoginVo!!, quickInfo
            )
        }
        // A value set before these observers are added is still delivered once the view lifecycle
        // is active.
        viewModel.launchGameResult.observe(viewLifecycleOwner, this::onLoginSuccess)
        viewModel.toastMessage.observe(viewLifecycleOwner, this::onLoginError)
    }

    override fun initEvent() {
        val window = dialog?.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        // Outside touches do not close the popup, so it stays until a result, an error or the
        // timer's finish.
        dialog?.setCanceledOnTouchOutside(false)

    }


    private fun onLoginSuccess(b1: Boolean?) {
        completeProgress()
        // Success and error both post true under this key, so subscribers cannot tell the outcomes
        // apart.
        LiveEventBus.get<Boolean>("auto_login_notification_close").post(true)
        dismissSafely()
    }

    private fun onLoginError(s: String?) {
        AppUtils.showToast(s)
        LiveEventBus.get<Boolean>("auto_login_notification_close").post(true)
        dismissSafely()
    }

    /**
     * Assigned by startRemindTimer, which both branches of initView call, before completeProgress
     * or onDestroy use it.
     */
    private lateinit var remindDownTimer: CountDownTimer
    /**
     * CountDownTimer(timeout, totalTime) ticks about every totalTime ms until timeout, and each
     * tick adds period to the bar. Example: on the backup path with period 7, the 13th tick brings
     * time to 91, past 90, so the timer cancels itself before 30 s and onFinish never runs. With
     * period 1, only about 15 ticks fit in 30 s, so onFinish dismisses.
     */
    private fun startRemindTimer(period: Int, tips: Array<String>, totalTime: Long, timeout: Long) {
        var time = 0
        binding.tvTips.text = tips[0]
        binding.progressBar.progress = 0
        remindDownTimer = object : CountDownTimer(timeout, totalTime) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can still arrive after the view binding is gone, so they are dropped
                // rather than touching views.
                if (isBindingNull()) {
                    return
                }
                time += period
                binding.progressBar.progress = time
                binding.tvTips.text = tips.random()
                if (time > 90) {
                    cancel()
                }
            }

            override fun onFinish() {
                dismissSafely()
            }
        }
        remindDownTimer.start()
    }

    /**
     * Cancelling here stops any later tick or onFinish from running against a destroyed fragment.
     */
    override fun onDestroy() {
        remindDownTimer.cancel()
        super.onDestroy()
    }

    private fun completeProgress() {
        // Jumps the bar to full wherever the timer had reached, then stops the timer so it cannot
        // dismiss or overwrite the bar.
        binding.progressBar.progress = 100
        remindDownTimer.cancel()
    }
}
