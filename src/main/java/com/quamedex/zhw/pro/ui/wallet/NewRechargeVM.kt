/*
 * A ViewModel for the recharge flow that exposes three api calls: first recharge, recharge check
 * and recharge payment. Each call takes a parameter map and returns the api's LiveData of an
 * ApiResponse. The class keeps no state of its own.
 */
package com.quamedex.zhw.pro.ui.wallet

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.ReChargeMoneyVO
import com.quamedex.zhw.pro.vo.RechargeCheckVO
import com.quamedex.zhw.pro.vo.RerchargePayVO

class NewRechargeVM : BaseViewModel() {

    fun doFirstRecharge2(map: Map<String, String>): LiveData<ApiResponse<ReChargeMoneyVO>> {
        return api.doFirstRecharge(map)
    }

    fun doRechargeCheck2(map: Map<String, String>): LiveData<ApiResponse<RechargeCheckVO>> {
        return api.doRechargeCheck(map)
    }

    fun requestRechargePay2(map: Map<String, String>): LiveData<ApiResponse<RerchargePayVO>> {
        return api.requestRechargePay(map)
    }
}
