/*
 * Controls the repair entry on the order action bar. checkRepairState runs on the IO dispatcher,
 * and the entry is shown only after a successful response for an order matching fixed field
 * values. submitRepair sends the repair request with code 303.
 */
package com.quamedex.zhw.lite.ui.order

import android.view.View
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.OrderVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 修复入口相关逻辑。
 */
internal class RepairEntryCheck(
    private val activity: OrderDetailActivity,
    private val orderVO: OrderVO?
) {
    /**
     * 在 IO 线程查询修复状态；成功且订单满足条件时显示修复入口，否则隐藏。
     */
    suspend fun checkQuickAutoLogin() {
        val result = withContext(Dispatchers.IO) {
            activity.vm.checkRepairState(activity.orderId, activity.userToken)
        }

        // This code resumes in the caller's context after withContext, so callers must be on the
        // main thread to touch views. The entry is visible only when shfs is 3, is_wx_server is
        // false, orderStatus is 0 and repair_switch is 1. A null order or a failed check hides it.
        if (result.isSuccess()) {
            if (orderVO != null && orderVO.shfs == 3 && !orderVO.is_wx_server &&
                orderVO.orderStatus == 0 && orderVO.repair_switch == 1) {
                activity.binding.layoutOrderAction.tvRepair.visibility = View.VISIBLE
                activity.binding.layoutOrderAction.tvRepair.setOnClickListener { activity.goToRepair() }
            } else {
                activity.binding.layoutOrderAction.tvRepair.visibility = View.GONE
            }
        } else {
            activity.binding.layoutOrderAction.tvRepair.visibility = View.GONE
        }
    }

    /**
     * 提交修复请求。
     */
    suspend fun submitRepair(): ApiResponse<String> =
        activity.vm.repairQuickStartGame(activity.userToken, activity.orderId, 303)
}
