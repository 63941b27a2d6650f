/*
 * A function value that forwards face-verification results into the view model's faceVerifyResult
 * holder.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.vo.FaceVerifyVO

/** 将人脸回调写回 [PlaceOrderVM.faceVerifyResult]。 */
internal class FaceVerifyCallback(private val vm: PlaceOrderVM) : (FaceVerifyVO) -> Unit {
    fun postFaceVerifyResult(data: FaceVerifyVO) {
        vm.faceVerifyResult().postValue(data)
    }

    /**
     * Lets the object be passed wherever a (FaceVerifyVO) -> Unit is expected.
     */
    override fun invoke(data: FaceVerifyVO) = postFaceVerifyResult(data)
}
