/*
 * Handles the order detail title bar. Back delegates to the activity, and the right button starts
 * a complaint. A complaint first honours the activity's block flag and sends a tracking event. It
 * then asks for confirmation while the owner-assistance panel is showing, and applies the daily
 * price-rise warning cap kept in the key-value store before running the order-limit check. The
 * listener passes itself to the dialog callbacks, which read activity state such as orderVO, vm
 * and userToken.
 */
package com.quamedex.zhw.lite.ui.order

import android.view.View
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import com.quamedex.zhw.lite.util.DateFormatter
import com.quamedex.zhw.lite.vo.TsJJHintVO
import com.quamedex.zhw.lite.widget.titilebar.TitleBarListener

internal class OrderDetailTitleBarListener(
    private val activity: OrderDetailActivity
) : TitleBarListener {

    override fun onBackClick(v: View) {
        activity.onBackPressed()
    }

    override fun onRightClick(v: View) {
        // A blocked complaint stops here. It shows blockedMessage only when that message is
        // non-null, and it sends no tracking event.
        if (activity.isComplaintBlocked) {
            activity.blockedMessage?.let { AppUtils.toast(it) }
            return
        }
        EventTracker.track("zhwliteorderdesccomplain")
        // 号主协助进行中时，投诉前需二次确认离开
        val isAssistActive = activity.binding.layoutHzHelp.root.visibility == View.VISIBLE &&
                activity.binding.layoutHzHelp.rlHelpIng.visibility == View.VISIBLE
        if (isAssistActive) {
            val dialog = CommonTipBtn2Dialog.newInstance()
            dialog.setTitleText("离开此页面可能会造成号主协助失败，是否离开？")
            // LeaveDialogConfirm repeats the cap logic of submitComplaint after stopping
            // assistance, so a change to one must be mirrored in the other.
            dialog.setConfirmButton("离开", LeaveDialogConfirm(activity, this))
            // Cancel runs an empty callback, so no complaint starts.
            dialog.setCancelButton("取消") { }
            dialog.showSafely(activity.supportFragmentManager)
            return
        }
        submitComplaint()
    }

    override fun onRightTextClick(v: View) {
        // 右侧文字暂无逻辑
    }

    /**
     * 执行投诉流程。
     * 当日涨价提示次数未满时先弹出提示，否则直接校验并打开投诉页。
     */
    private fun submitComplaint() {
        val current = AppUtils.keyValueStore()
            .getObject("app_ts_jj_hint_vo", TsJJHintVO::class.java)
        if (current != null) {
            if (!DateFormatter.TimeUtils.isSameDay(current.timestamp, System.currentTimeMillis())) {
                // 非同一天时重置提示次数
                current.index = 0
            }
            // Example: with count 3, index goes 0, 1, 2 over three taps on one day, and each tap
            // shows the warning. From the fourth tap, the check runs directly.
            if (AppUtils.safeInt(current.index) < current.count) {
                val dialog = CommonTipBtn2Dialog.newInstance()
                dialog.setTitleText("投诉后优惠价格即将上涨，无法再次享受哦")
                dialog.setConfirmButton("继续投诉", ComplaintSubmitConfirm(activity, this))
                dialog.setCancelButton("取消投诉", CancelCallback)
                dialog.showSafely(activity.supportFragmentManager)
                current.index = current.index?.let { AppUtils.safeInt(it) + 1 }
            } else {
                // Needs a loaded order whose id is set, because the id is forced non-null with !!.
                activity.orderVO?.let { orderVO ->
                    activity.loadingLiveData.value = true
                    activity.vm.verifyOrderLimit(
                        activity.userToken,
                        orderVO.id!!
                    ).observe(activity, ComplaintLimitObserver(activity, orderVO))
                } ?: AppUtils.toast("等待订单加载完成，暂无法投诉")
            }
            // Saving the time on every tap ties the daily reset to the latest complaint attempt.
            current.timestamp = System.currentTimeMillis()
            AppUtils.keyValueStore().putObject("app_ts_jj_hint_vo", current)
        } else {
            // 无提示记录时直接投诉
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
