/*
 * Confirm action of the leave-page dialog shown while owner assistance runs. It stops assistance
 * through AssistUtils, then runs the same complaint flow as
 * OrderDetailTitleBarListener.submitComplaint. A TsJJHintVO stored under app_ts_jj_hint_vo caps
 * how many price-rise warnings appear per day. Below the cap the warning dialog is shown, and its
 * confirm continues in ComplaintSubmitConfirm; otherwise the limit check starts at once.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import com.quamedex.zhw.lite.util.DateFormatter
import com.quamedex.zhw.lite.vo.TsJJHintVO
import com.shenma.merchantassist.AssistUtils

/**
 * 离开页面弹窗的"离开"按钮回调。
 */
internal class LeaveDialogConfirm(
    private val activity: OrderDetailActivity,
    private val listener: OrderDetailTitleBarListener
) : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(d: CommonTipBtn2Dialog) {
        d.dismissSafely()
        AssistUtils.setStop()
        // 继续执行投诉逻辑
        val current = AppUtils.keyValueStore()
            .getObject("app_ts_jj_hint_vo", TsJJHintVO::class.java)
        if (current != null) {
            // The counter resets when the stored timestamp falls on a different day from now, so
            // the cap applies per day.
            if (!DateFormatter.TimeUtils.isSameDay(current.timestamp, System.currentTimeMillis())) {
                current.index = 0
            }
            // Example: with count 2 and index 1, the warning is shown and index becomes 2. The
            // next tap that day skips the warning and checks the limit directly.
            if (AppUtils.safeInt(current.index) < current.count) {
                val dialog = CommonTipBtn2Dialog.newInstance()
                dialog.setTitleText("投诉后优惠价格即将上涨，无法再次享受哦")
                dialog.setConfirmButton("继续投诉", ComplaintSubmitConfirm(activity, listener))
                dialog.setCancelButton("取消投诉", CancelCallback)
                dialog.showSafely(activity.supportFragmentManager)
                current.index = current.index?.let { AppUtils.safeInt(it) + 1 }
            } else {
                activity.orderVO?.let { orderVO ->
                    activity.loadingLiveData.value = true
                    activity.vm.verifyOrderLimit(
                        activity.userToken,
                        orderVO.id!!
                    ).observe(activity, ComplaintLimitObserver(activity, orderVO))
                } ?: AppUtils.toast("等待订单加载完成，暂无法投诉")
            }
            // The record is written back on both branches, so the next day comparison uses this
            // tap's time.
            current.timestamp = System.currentTimeMillis()
            AppUtils.keyValueStore().putObject("app_ts_jj_hint_vo", current)
        } else {
            // With no stored record, no warning is shown and the check starts straight away.
            activity.orderVO?.let { orderVO ->
                activity.loadingLiveData.value = true
                activity.vm.verifyOrderLimit(
                    activity.userToken,
                    orderVO.id!!
                ).observe(activity, ComplaintLimitObserver(activity, orderVO))
            } ?: AppUtils.toast("等待订单加载完成，暂无法投诉")
        }
    }
}
