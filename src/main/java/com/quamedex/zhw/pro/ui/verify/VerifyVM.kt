/*
 * Passes the verification map to the inherited api and returns its LiveData response.
 */
package com.quamedex.zhw.pro.ui.verify

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse

class VerifyVM : BaseViewModel() {
    fun verify(map: HashMap<String, Any>): LiveData<ApiResponse<Map<String, String>>> = api.getVerifyResult(map)

}
