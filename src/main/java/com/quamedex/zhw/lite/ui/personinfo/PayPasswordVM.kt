/*
 * Wraps the payment-password API calls used by this package's screens. The forget, modify and set
 * calls return the service's LiveData directly for callers to observe. getPayPwdSmsCode runs in
 * viewModelScope: it validates the phone, encrypts a phone-and-timestamp JSON, shows loading
 * around a suspend request, and reports success through smsSent (exposed by getSmsSent) or a toast
 * with the failure message.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.util.CryptoUtil
import com.quamedex.zhw.lite.util.PriceSplitter
import com.quamedex.zhw.lite.util.TimeUtils
import com.quamedex.zhw.lite.vo.TokenVO
import kotlinx.coroutines.launch
import org.json.JSONObject

class PayPasswordVM : BaseViewModel() {
    /**
     * Only ever posted true, so each successful send gives observers one more true value.
     */
    private val smsSent = MutableLiveData<Boolean>()

    fun requestForgetPassword(map: HashMap<String, Any>): LiveData<ApiResponse<String>> = Api.service.forgetPayPassword(map)


    fun getPayPwdSmsCode(phone: String) {
        viewModelScope.launch {
            // Failing either check returns before the loading indicator or the network call
            // starts.
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToast("请输入手机号")
                return@launch
            }
            if (!PriceSplitter.isPhoneNumber(phone)) {
                AppUtils.showToast("请输入正确的手机号")
                return@launch
            }

            val paramsJson = JSONObject()
            val parmas = HashMap<String, Any>()

            paramsJson.put("phone", phone)
            // The timestamp travels inside the encrypted payload together with the phone.
            paramsJson.put("timestamp", TimeUtils.getTimestamp())

            parmas["token"] = token //登录后的token

            // The request payload is RC4-encrypted with the SMS key
            val s = CryptoUtil.encryRC4String(paramsJson.toString(), "YOUR_SMS_KEY")
            parmas["value"] = s
            // Only "value" carries ciphertext; the token and the fixed system value 1 are sent as
            // they are.
            parmas["system"] = 1


            postLoading(true)
            // Loading is switched off before the result is checked, so it clears on success and
            // failure alike.
            val result = suspendSafeCall {
                Api.service.suspendFetchPayPwdSmsCode(
                    parmas
                )
            }
            postLoading(false)
            if (result.isSuccess) {
                smsSent.postValue(true)
            } else {
                AppUtils.showToast(result.message)
            }
        }
    }

    fun getSmsSent(): MutableLiveData<Boolean> {
        return smsSent
    }

    fun modifyPassword(map: HashMap<String, Any>): LiveData<ApiResponse<String>> = Api.service.modifyPayPassword(map)

    /**
     * Unlike the other two calls, this one returns a TokenVO body rather than a string.
     */
    fun setPayPassword2(map: HashMap<String, Any>): LiveData<ApiResponse<TokenVO>> = Api.service.setPayPassword(map)


}
