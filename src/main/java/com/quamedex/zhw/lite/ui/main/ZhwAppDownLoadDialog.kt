/*
 * A dialog that downloads an apk from the url in its arguments through a DownLoadScope. The
 * scope's callbacks turn the download button into a status and percent display. On success the
 * result is posted on the "index_install_apk" bus key and the dialog closes; on failure the button
 * is re-enabled for another try. Destroying the view cancels the download.
 */
package com.quamedex.zhw.lite.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogZhwAppDownLoadBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.io.DownLoadScope
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Downloads the full app's apk from the url it is given, showing the progress on its button. The
 * finished file is posted on "index_install_apk", as the update dialog does.
 */
class ZhwAppDownLoadDialog : BaseDialogFragment<DialogZhwAppDownLoadBinding>(DialogZhwAppDownLoadBinding::inflate) {

    /**
     * A new scope is created on each start; onDestroyView cancels only the latest one.
     */
    private var downloadScope: DownLoadScope? = null

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        val url = arguments?.getString("url").orEmpty()
        binding.btnClose.setOnClickListener { dismissSafely() }
        binding.btnDownload.setOnClickListener {
            // An empty url, which includes a missing argument, never starts a download.
            if (url.isEmpty()) AppUtils.toast("下载地址无效") else startDownload(url)
        }
    }

    override fun initEvent() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // A tap outside does not close the dialog, so an accidental tap does not drop a running
        // download; the back key is not blocked here.
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun startDownload(url: String) {
        downloadScope = DownLoadScope(url) {
            onBefore {
                // Each callback leaves the views alone when the binding is already gone.
                if (isBindingNull()) return@onBefore
                binding.btnDownload.text = "准备下载"
                binding.btnDownload.isEnabled = false
            }
            onStart {
                if (isBindingNull()) return@onStart
                binding.btnDownload.text = "正在下载"
                binding.btnDownload.isEnabled = false
            }
            onProgress {
                if (isBindingNull()) return@onProgress
                binding.btnDownload.text = "正在下载(${it}%)"
            }
            onFinish {
                if (isBindingNull()) return@onFinish
                binding.btnDownload.text = "下载完成，安装"
                binding.btnDownload.isEnabled = true
                // The install itself is left to whoever observes the bus key; this dialog only
                // posts the result and closes.
                LiveEventBus.get<Any>("index_install_apk").post(it)
                dismissSafely()
            }
            onFailure {
                if (isBindingNull()) return@onFailure
                binding.btnDownload.isEnabled = true
                binding.btnDownload.text = "重新下载"
                AppUtils.toast("下载失败")
            }
        }
        downloadScope?.start()
    }

    override fun onDestroyView() {
        downloadScope?.cancelIO()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(url: String): ZhwAppDownLoadDialog = ZhwAppDownLoadDialog().apply {
            arguments = Bundle().apply { putString("url", url) }
        }
    }
}
