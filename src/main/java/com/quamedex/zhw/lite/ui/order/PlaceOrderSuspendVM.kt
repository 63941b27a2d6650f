/*
 * Restores a suspended order saved in app storage and publishes it, with display texts, through
 * LiveData when it is still within the payment window and the user's balance covers it. On the IO
 * dispatcher it reads the order, then runs three requests concurrently: app config, user balance
 * and account state. The elapsed seconds since the order's `ot` are compared with the config's
 * `payment_record_seconds`, and the balance with the order's `fmoney`. The account-state result
 * only chooses the `dt`/`rt` texts. A stale or unaffordable order is removed from storage, but
 * only when the deciding response succeeded with data.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.vo.ProcessSuspendOrderVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class PlaceOrderSuspendVM : BaseViewModel() {

    /**
     * Receives a value only when the time and balance checks both pass, and its `dt`/`rt` texts
     * are already set.
     */
    val suspendOrderLiveData: MutableLiveData<ProcessSuspendOrderVO> = MutableLiveData()

    fun getSuspendOrder() {
        viewModelScope.launch(Dispatchers.IO) {
            // With a supervisor scope, a failing async child does not cancel its siblings; its
            // exception surfaces at its `await`.
            supervisorScope {
                val token = this@PlaceOrderSuspendVM.getToken()
                var suspendOrder: ProcessSuspendOrderVO? = null
                var hasData = false
                // With an empty token or no stored order, no request is made and nothing is
                // posted.
                if (token.isNotEmpty() && AppUtils.storage().containsKey("app_suspend_order")) {
                    // read before the requests start: the account-state request sends its hid
                    suspendOrder = AppUtils.storage()
                        .getObject(
                            "app_suspend_order",
                            ProcessSuspendOrderVO::class.java
                        )
                    val appConfigSD = async {
                        this@PlaceOrderSuspendVM.suspendSafeCall {
                            Api.service.requestAppConfig(
                                token,
                                "2",
                                213
                            )
                        }
                    }

                    val userBalanceSD = async {
                        this@PlaceOrderSuspendVM.suspendSafeCall {
                            Api.service.requestUserBalance(token)
                        }
                    }

                    val accountStateSD = async {
                        this@PlaceOrderSuspendVM.suspendSafeCall {
                            Api.service.requestActState(token = token, fsj = suspendOrder?.hid!!)
                        }
                    }

                    // Config and balance are awaited first; the account-state result is awaited
                    // only after both checks pass, otherwise it is left unused.
                    suspendOrder?.also {
                        val appConfig = appConfigSD.await()
                        val balanceSD = userBalanceSD.await()
                        val putOrderTime =
                            (System.currentTimeMillis() - it.ot) / 1000 //充值成功时间，秒
                        val recoveryTime =
                            AppUtils.safeLong(appConfig.data?.payment_record_seconds)
                        if (putOrderTime <= recoveryTime) { //在时间段内
                            //检测充值金额
                            val hasBalance = AppUtils.safeFloat(balanceSD.data?.userMoney)
                            val needBalance = AppUtils.safeFloat(it.fmoney)
                            // For example, `userMoney` "50" against `fmoney` "30" passes.
                            if (hasBalance >= needBalance) { //充值余额满足需求
                                //判断账号是否被租
                                val actSta = accountStateSD.await()
                                // Set in both the rented and available branches, so either outcome
                                // is posted.
                                hasData = true
                                // A failed request or missing data is handled the same way as a
                                // nonzero `zt`.
                                if (!actSta.isSuccess() || actSta.data == null || actSta.data.zt != 0) { //被租
                                    suspendOrder?.apply {
                                        dt = "最近充值下单账号已被租"
                                        rt = "为您推荐同区服精选账号"
                                    }
                                } else {
                                    suspendOrder?.apply {
                                        dt = "充值成功，继续下单？"
                                        rt = "找到您最近想租的账号"
                                    }
                                }
                            } else if (balanceSD.isSuccess() && balanceSD.data != null) {
                                //充值余额没有达到需求，过期
                                AppUtils.storage().remove("app_suspend_order")
                            }
                        } else if (appConfig.isSuccess() && appConfig.data?.payment_record_seconds != null) {
                            // If the config request fails, the stored order is kept and checked
                            // again on a later call.
                            AppUtils.storage().remove("app_suspend_order")
                        }
                    }
                }
                if (hasData) {
                    // `postValue` is used because this runs off the main thread.
                    suspendOrderLiveData.postValue(suspendOrder!!)
                }
            }
        }
    }
}
