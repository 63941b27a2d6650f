/*
 * Offers an app update. initView shows the version and description from an AppVersionVO, hides the
 * close button when ismust is 1, and passes the update click with vo.url to
 * AppUpdatePermissionHelper, which also receives the permission results forwarded from
 * onRequestPermissionsResult. startDownload drives a DownLoadScope whose callbacks relabel the
 * update button; on finish it posts the result on the "index_install_apk" LiveEventBus key and
 * closes. The scope is kept in the companion object and cancelled in onDestroyView.
 */
package com.quamedex.zhw.lite.ui.main

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogAppUpdateBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.io.DownLoadScope
import com.quamedex.zhw.lite.vo.AppVersionVO
import com.jeremyliao.liveeventbus.LiveEventBus

class AppUpdateDialog : BaseDialogFragment<DialogAppUpdateBinding>(
    DialogAppUpdateBinding::inflate
) {

    override fun initView() {
        val vo = arguments?.get("data") as AppVersionVO
        binding.tvVersion.text = vo.version_name
        // An empty or null desc shows a fallback text instead.
        binding.tvDesc.text = if (TextUtils.isEmpty(vo.desc)) "暂无更新信息" else vo.desc
        // An ismust of 1 forces the update, leaving no close button.
        if (1 == vo.ismust) {
            binding.btnClose.isVisible = false
        } else {
            binding.btnClose.isVisible = true
        }
        binding.btnClose.setOnClickListener(::onCloseClick)
        AppUtils.singleClick(binding.btnUpdate) {
            // vo.url must be non-null here, or the !! throws on tap.
            AppUpdatePermissionHelper.downloadWithPermissionCheck(this@AppUpdateDialog, vo.url!!)
        }
    }

    override fun initEvent() {
        dialog?.window?.also {
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    fun startDownload(downloadApkPath: String) {
        // Progress callbacks are ignored once the view is gone
        downloadScope = DownLoadScope(downloadApkPath) {
            onBefore {
                if (isBindingNull()) return@onBefore
                binding.btnUpdate.text = "准备下载"
                binding.btnUpdate.isEnabled = false
            }
            onStart {
                if (isBindingNull()) return@onStart
                binding.btnUpdate.text = "正在升级"
                binding.btnUpdate.isEnabled = false
            }
            onProgress {
                if (isBindingNull()) return@onProgress
                binding.btnUpdate.isEnabled = false
                // Each callback shows the percent it receives, so 42 yields a label ending in
                // (42%).
                binding.btnUpdate.text = "正在升级(${it}%)"
            }
            onFinish {
                if (isBindingNull()) return@onFinish
                binding.btnUpdate.text = "下载完成，安装"
                binding.btnUpdate.isEnabled = true
                // The finished result goes to subscribers of "index_install_apk", and the dialog
                // then closes itself.
                LiveEventBus.get<Any>("index_install_apk").post(it)
                dismissSafely()
            }
            onFailure {
                if (isBindingNull()) return@onFailure
                // Re-enabling the button lets the user tap it to download again.
                binding.btnUpdate.isEnabled = true
                binding.btnUpdate.text = "重新下载"
                AppUtils.toast("APP更新，下载失败")
            }
        }
        downloadScope?.start()
    }

    fun dismissSelf() {
        dismissSafely()
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by all instances and outlives a single dialog;
         * each startDownload call replaces it.
         */
        private var downloadScope: DownLoadScope? = null

        fun newInstance(appVersionVO: AppVersionVO): AppUpdateDialog {
            val bundle = Bundle().apply {
                putSerializable("data", appVersionVO)
            }
            return AppUpdateDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun onDestroyView() {
        // Cancels the download's IO before the view is torn down; the isBindingNull checks drop
        // any later callbacks.
        downloadScope?.cancelIO()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the results to the helper, which handles this dialog's permission requests.
        AppUpdatePermissionHelper.onPermissionsResult(this, requestCode, grantResults)
    }

}
