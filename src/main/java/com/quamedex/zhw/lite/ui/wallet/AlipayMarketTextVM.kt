/*
 * Fetches the Alipay marketing text for a given payment source and publishes it through
 * marketText.
 */
package com.quamedex.zhw.lite.ui.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.orDefault
import com.quamedex.zhw.lite.net.Api
import kotlinx.coroutines.launch

class AlipayMarketTextVM : BaseViewModel() {
    val marketText = MutableLiveData<String>()
    /**
     * 获取支付宝营销Text
     * @param paySource String 支付来源
     */
    fun getAliPayMarketText(paySource:String){
        viewModelScope.launch {
            val result = suspendSafeCall {
                Api.getService().suspendFetchAliMarketText(paySource)
            }
            if (result.isSuccess){
                val aliMarketVo = result.data
                // orDefault makes a null text count as empty; a failed call or an empty text posts
                // nothing, so observers keep their previous value.
                if (aliMarketVo?.alp_text.orDefault().isNotEmpty()){
                    marketText.postValue(aliMarketVo?.alp_text)
                }
            }
        }
    }
}
