package com.quamedex.zhw.lite.ui.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.AccountDescVO
import com.quamedex.zhw.lite.vo.EquipmentInfoVO
import com.quamedex.zhw.lite.vo.RenterDetailVO
import kotlinx.coroutines.launch

/**
 * Account detail and rent detail: the renter detail, the account's description and equipment, and
 * its collect state.
 */
class RentDetailVM : BaseViewModel() {

    /**
     * Mutable only here; exposed read-only through collectState().
     */
    private val collectState = MutableLiveData<Boolean>()

    fun collectState(): LiveData<Boolean> = collectState

    fun getRenterDetail(params: HashMap<String, String>): LiveData<ApiResponse<RenterDetailVO>> =
        load { Api.service.requestRenterDetailSuspend(params) }

    fun getAccountDesc(token: String, id: String): LiveData<ApiResponse<AccountDescVO>> =
        load { Api.service.requestAccountDesc(token, id) }

    fun getEquipmentInfo(token: String, id: String): LiveData<ApiResponse<EquipmentInfoVO>> =
        load { Api.service.requestEquipmentInfo(token, id) }

    /**
     * Collects the account when it is not collected yet, else removes it; the new state is posted
     * only when the server accepts.
     */
    fun toggleCollect(isCollect: Boolean, id: String?, price: String) {
        // Without an id nothing is sent and no toast is shown.
        if (id.isNullOrEmpty()) return
        viewModelScope.launch {
            val result = suspendSafeCall {
                // 0 asks the server to remove an account already collected, 1 to collect it.
                Api.service.collectAccount(getToken(), id, price, if (isCollect) 0 else 1)
            }
            if (result.isSuccess) {
                collectState.value = !isCollect
            }
            // The server's message is shown whether the call succeeded or not.
            AppUtils.showToast(result.message)
        }
    }

    /** Runs [call] through suspendSafeCall and hands its answer over as LiveData. */
    private fun <T> load(call: suspend () -> ApiResponse<T>): LiveData<ApiResponse<T>> {
        val result = MutableLiveData<ApiResponse<T>>()
        // Each call gets a new LiveData that is set once. A call still running is cancelled with
        // the ViewModel and never sets it.
        viewModelScope.launch { result.value = suspendSafeCall(call) }
        return result
    }
}
