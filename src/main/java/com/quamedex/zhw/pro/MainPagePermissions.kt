/*
 * Requests storage-write and phone-state permissions for MainActivity with request code 0 and
 * routes the outcome back, calling needMainPagePermission when both are already held or all are
 * granted and mainPagePermissionDenied otherwise.
 */
package com.quamedex.zhw.pro

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

object MainPagePermissions {

    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )
    @JvmStatic
    fun requestMainPagePermission(activity: MainActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *permissions)) {
            activity.needMainPagePermission()
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 0)
        }
    }

    @JvmStatic
    fun handlePermissionResult(activity: MainActivity, requestCode: Int, grantResults: IntArray) {
        // Results for any other request code are ignored, so this 0 must match the one passed to
        // requestPermissions.
        when (requestCode) {
            0 -> if (PermissionUtils.verifyPermissions(*grantResults)) {
                activity.needMainPagePermission()
            } else {
                activity.mainPagePermissionDenied()
            }
            else -> {
            }
        }
    }
}
