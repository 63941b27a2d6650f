package com.quamedex.zhw.lite.ui.personinfo

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Camera permission for the avatar photo: a grant opens the camera, a refusal is passed on, and a
 * refusal with "don't ask again" sends the user to the app settings.
 */
object PermissionHelper {

    /**
     * Used to pick this request's result out of onRequestPermissionsResult; other codes are
     * ignored.
     */
    private const val REQUEST_CAMERA = 12
    private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    fun requestCameraPermission(activity: PersonInfoActivity) {
        // Already granted: open the camera without prompting.
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSIONS)) {
            activity.needCameraPermission()
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA)
        }
    }

    fun handleRequestResult(activity: PersonInfoActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        when {
            // True only when every requested permission was granted.
            PermissionUtils.verifyPermissions(*grantResults) -> activity.needCameraPermission()
            // After a refusal, no rationale means the system will not prompt again, so only the
            // settings screen can grant it.
            !PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSIONS) ->
                activity.showNeverAskAgain()
            else -> activity.cameraPermissionDenied()
        }
    }
}
