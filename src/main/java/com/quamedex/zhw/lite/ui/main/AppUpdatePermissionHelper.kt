package com.quamedex.zhw.lite.ui.main

import android.Manifest
import android.os.Build
import com.quamedex.zhw.lite.helper.AppUtils
import permissions.dispatcher.PermissionUtils

/**
 * Storage permission for the update download. Before Android 10 the APK is written where the
 * storage permission is needed, so it is asked first; from Android 10 on the download starts at
 * once.
 */
object AppUpdatePermissionHelper {

    private const val REQUEST_DOWNLOAD = 11
    private val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The URL waiting for the permission answer. */
    private var pendingUrl: String? = null

    fun downloadWithPermissionCheck(dialog: AppUpdateDialog, url: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            PermissionUtils.hasSelfPermissions(dialog.requireContext(), *PERMISSIONS)
        ) {
            dialog.startDownload(url)
        } else {
            pendingUrl = url
            dialog.requestPermissions(PERMISSIONS, REQUEST_DOWNLOAD)
        }
    }

    fun onPermissionsResult(dialog: AppUpdateDialog, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_DOWNLOAD) return
        val url = pendingUrl ?: return
        pendingUrl = null
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            dialog.startDownload(url)
        } else {
            AppUtils.toast("没有存储权限，无法下载更新")
        }
    }
}
