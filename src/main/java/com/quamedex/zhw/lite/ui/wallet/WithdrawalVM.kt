package com.quamedex.zhw.lite.ui.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.WithdrawalTypeVO
import kotlinx.coroutines.launch

/**
 * 提现VM
 */
class WithdrawalVM : BaseViewModel() {
    private val outcome = MutableLiveData<((WithdrawalActivity) -> Unit)?>()

    /** Runs a withdrawal's outcome once, on the page that shows when it arrives (after a rotation, the new page). */
    fun observeOutcome(page: WithdrawalActivity) {
        outcome.observe(page) { show ->
            if (show != null) {
                outcome.value = null
                show(page)
            }
        }
    }

    /**
     * The bound account, balance, fees and arrival hours. Status 1001 or 1010 means this month's
     * withdrawals are used up.
     */
    fun fetchWithdrawalType(token: String): LiveData<ApiResponse<WithdrawalTypeVO>> =
        Api.service.requestWithdrawalType(token)

    /**
     * Submits the withdrawal with the entered pay password. Success closes the page; a used-up month
     * shows the limit dialog; any other failure keeps the password dialog open for another try.
     */
    fun withdraw(params: Map<String, Any>, hours: String?, isQuick: Boolean) {
        viewModelScope.launch {
            postLoading(true)
            val result = suspendSafeCall { Api.service.requestWithdrawal(params) }
            postLoading(false)
            when {
                result.isSuccess -> {
                    AppUtils.showToast(if (isQuick) "快速提现申请已提交" else "提现申请已提交，预计${hours}小时内到账")
                    outcome.value = { page -> page.finish() }
                }
                result.status == 1001 || result.status == 1010 -> {
                    outcome.value = { page ->
                        val dialog = WithdrawalLimitDialog.newInstance(result.message)
                        dialog.setOnConfirm { page.finish() }
                        dialog.showSafely(page.supportFragmentManager)
                    }
                }
                else -> AppUtils.showToast(result.message)
            }
        }
    }
}
