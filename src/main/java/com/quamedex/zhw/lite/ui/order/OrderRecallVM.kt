package com.quamedex.zhw.lite.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.ComplaintResultVO
import com.quamedex.zhw.lite.vo.HzHelperCancelRecommendVO
import com.quamedex.zhw.lite.vo.QuickFaceVerifySwitchVO
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * Complaint (recall) of an order: the face-check gate of some complaint types, the screenshot
 * upload, the complaint itself and the similar accounts offered afterwards.
 */
class OrderRecallVM : BaseViewModel() {

    private val faceCheckResult = MutableLiveData<Boolean>()

    /** True: the account never hit a face check, so that complaint is refused. */
    fun getFaceCheckResult(): MutableLiveData<Boolean> = faceCheckResult

    fun faceCheck(params: HashMap<String, Any>): LiveData<ApiResponse<QuickFaceVerifySwitchVO>> =
        Api.service.requestQuickFaceVerifySwitch(params)

    /**
     * Asks the check address the switch gave whether the account met a face check during the
     * order; a failed call counts as not met.
     */
    fun recall(
        token: String,
        url: String?,
        account: String?,
        hopeToken: String?,
        switch2: Int?,
        quickToken: String?,
        chkId: Int?
    ) {
        // With no check address there is nothing to ask, so the result is set at once to true.
        if (url.isNullOrEmpty()) {
            // This sets the value directly, so the method must be called on the main thread.
            faceCheckResult.value = true
            return
        }
        viewModelScope.launch {
            postLoading(true)
            val result = suspendSafeCall {
                Api.service.requestFaceRecall(url, hashMapOf(
                    "token" to token,
                    "zh" to account.orEmpty(),
                    "hopetoken" to hopeToken.orEmpty(),
                    "switch2" to (switch2 ?: 0).toString(),
                    "quick_token" to quickToken.orEmpty(),
                    "chk_id" to (chkId ?: 0).toString()
                ))
            }
            postLoading(false)
            // A failed or erroring call posts true, the same as "no face check met".
            faceCheckResult.value = !result.isSuccess
        }
    }

    fun submitComplaint(params: HashMap<String, Any>): LiveData<ApiResponse<ComplaintResultVO>> =
        Api.service.requestComplainOrder(params)

    fun uploadImage(part: MultipartBody.Part): LiveData<ApiResponse<List<String>>> =
        Api.service.uploadComplaintImage(getToken(), part)

    fun getCancelRecommend(orderId: String): LiveData<ApiResponse<HzHelperCancelRecommendVO>> =
        Api.service.requestCancelRecommend(getToken(), orderId)
}
