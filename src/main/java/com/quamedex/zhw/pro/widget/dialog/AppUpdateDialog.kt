/*
 * Shows a downloaded version record in a centred dialog and, on tapping the progress button,
 * downloads the package and starts installing it. The download listener hands each callback to a
 * coroutine on the main thread, which turns the same button into a status label and re-enables it
 * on failure or completion. Every coroutine runs under one job that is cancelled when the view is
 * destroyed, so pending updates stop with the dialog.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.click.clickWithTrigger
import com.quamedex.zhw.pro.net.io.ProgressListener
import com.quamedex.zhw.pro.net.io.RetrofitDownloader
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.vo.AppVersionVO
import com.hjq.toast.ToastUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.dialog_app_update.*
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppUpdateDialog() : BaseDialogFragment(), CoroutineScope {
    /** The data goes in the arguments, so the dialog is recreated with it after a rotation or process restore. */
    constructor(appVersionVO: AppVersionVO) : this() {
        arguments = Bundle().apply { putSerializable("appVersionVO", appVersionVO) }
    }

    /**
     * Re-read from the arguments on each access; throws if the arguments or the key are missing.
     */
    val appVersionVO: AppVersionVO get() = requireArguments().getSerializable("appVersionVO") as AppVersionVO

    /**
     * A supervisor job keeps one failed launch from cancelling the other pending progress updates.
     */
    private val job: CompletableJob = SupervisorJob()

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun getLayoutId(): Int = R.layout.dialog_app_update

    override fun initViews() {
        tv_version.text = appVersionVO.version_name
        tv_desc.text =
            if (TextUtils.isEmpty(appVersionVO.desc)) "暂无更新信息" else appVersionVO.desc
        // An ismust of 1 hides the close button, and loadData blocks back and outside taps, so the
        // user cannot dismiss the dialog. INVISIBLE keeps the button's space in the layout.
        if (appVersionVO.ismust == 1) {
            tv_close.visibility = View.INVISIBLE
        } else {
            tv_close.visibility = View.VISIBLE
        }

        tv_close.setOnClickListener {
            dismiss()
        }

        tv_progress.clickWithTrigger {
            val downloader = RetrofitDownloader()
            val url = appVersionVO.url
            val listener = object : ProgressListener {

                override fun before() {
                    launch(Dispatchers.Main) {
                        tv_progress.text = "准备下载"
                        // Each running callback disables the button so a second tap cannot start
                        // another download. Only onFailure and onFinish enable it again.
                        tv_progress.isClickable = false
                    }
                }

                override fun onProgress(currentLength: Int) {
                    launch(Dispatchers.Main) {
                        tv_progress.isClickable = false
                        // The value is shown as a percentage, so 42 reads as "(42%)" in the label.
                        tv_progress.text = "正在升级(${currentLength}%)"
                    }
                }

                override fun onStart() {
                    launch(Dispatchers.Main) {
                        tv_progress.text = "正在升级"
                        tv_progress.isClickable = false
                    }
                }

                override fun onFailure(message: String?) {
                    launch(Dispatchers.Main) {
                        tv_progress.isClickable = true
                        // The button turns into a retry: the next tap runs the same click handler
                        // and downloads from the start again.
                        tv_progress.text = "重新下载"
                        ToastUtils.show("APP更新，下载失败")
                    }
                }

                override fun onFinish(localPath: String?) {
                    launch(Dispatchers.Main) {
                        tv_progress.text = "下载完成，安装"
                        installApk(localPath!!)
                        tv_progress.isClickable = true
                    }
                }
            }
            downloader.downloadFile(url, listener)
        }
    }

    fun installApk(downloadApkPath: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val hasInstallPermission = activity?.packageManager?.canRequestPackageInstalls()
            // From API 26 the app needs per-app permission to install packages, so it installs
            // only if that is already granted.
            if (hasInstallPermission!!) {
                AppVersionUtil.install(activity!!, downloadApkPath)
            } else {
                // Ask the user to allow installing from this app
                try {
                    val packageURI = Uri.parse("package:${activity?.packageName}")
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                    // Opens this app's unknown-sources setting. Nothing here installs once the
                    // user returns, so the button has to be tapped again.
                    activity?.startActivityForResult(intent, 1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Below API 26 there is no per-app permission to check, so it installs directly.
            AppVersionUtil.install(activity!!, downloadApkPath)
        }
    }


    override fun loadData() {
        val window = dialog!!.window!!
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        // Makes the back button unable to dismiss the dialog. The next line does the same for taps
        // outside it.
        isCancelable = false
        dialog!!.setCanceledOnTouchOutside(false)
    }


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    override fun onDestroyView() {
        // Cancelled before the views go away, so queued main-thread updates never touch destroyed
        // views.
        job.cancel()
        super.onDestroyView()
    }

}
