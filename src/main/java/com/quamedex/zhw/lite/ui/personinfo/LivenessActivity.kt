package com.quamedex.zhw.lite.ui.personinfo

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.baidu.idl.face.platform.ui.FaceLivenessNewActivity
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 人脸识别 through the NetEase liveness fragment. With "only_face" (real-name verification) the face
 * data goes back on "real_name_image_base64"; otherwise it is checked against "verify_id" here and the
 * result code tells the caller: 1001 passed, 1002 failed, 1003 timed out, 0 (RESULT_CANCELED) left.
 */
class LivenessActivity : FaceLivenessNewActivity() {

    private val verifyId by lazy { intent.getStringExtra("verify_id").orEmpty() }
    private val onlyFace by lazy { intent.getBooleanExtra("only_face", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("人脸识别")
        initFaceWay(WAY_WY)
        // Start the check only on a fresh create, so a recreated activity does not start a second
        // one.
        if (savedInstanceState == null) {
            openWYFaceVerify(WY_BUSINESS_ID)
        }
    }

    override fun onLivenessCheckStatus(success: Boolean, msg: String?, verifyWay: Int, videoPath: String?) {
        if (!success) {
            showToast("人脸识别未通过，请重试")
            finishWith(RESULT_FAILED)
            return
        }
        // A picture (base64) when the SDK gives one, else the recorded check (WY)
        val data = if (msg.isNullOrEmpty()) videoPath.orEmpty() else msg
        if (onlyFace) {
            // For real-name verification the caller submits the data itself. This returns without
            // setting a result code.
            LiveEventBus.get<String>("real_name_image_base64").post(data)
            finish()
            return
        }
        val params = hashMapOf(
            // Login passes the token it just received; it isn't stored until the login completes.
            "token" to (intent.getStringExtra("userToken") ?: AppUtils.prefs().get("user_token", "") as String),
            "verify_id" to verifyId,
            "type" to intent.getIntExtra("type", 0).toString(),
            "verify_data" to data
        )
        lifecycleScope.launch {
            val result = try {
                Api.service.submitFaceVerify(params)
            } catch (e: Exception) {
                null
            }
            if (result?.isSuccess == true) {
                finishWith(RESULT_PASSED)
            } else {
                showToast(result?.message ?: "服务异常，请稍后再试")
                finishWith(RESULT_FAILED)
            }
        }
    }

    override fun onLivenessCheckTimeout() {
        showToast("检测超时，请重试")
        finishWith(RESULT_TIMEOUT)
    }

    private fun finishWith(code: Int) {
        setResult(code)
        finish()
    }

    companion object {
        /**
         * These codes are distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can
         * tell every outcome apart.
         */
        const val RESULT_PASSED = 1001
        const val RESULT_FAILED = 1002
        const val RESULT_TIMEOUT = 1003

        // The liveness service's business id (a placeholder, like the other keys in the code).
        private const val WY_BUSINESS_ID = "YOUR_WY_BUSINESS_ID"
    }
}
