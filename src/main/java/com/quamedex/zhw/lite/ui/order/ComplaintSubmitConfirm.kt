/*
 * Confirm action of the price-rise warning dialog. It dismisses the dialog, then, if the order is
 * loaded, shows loading and starts the limit check handled by ComplaintLimitObserver. Without an
 * order it only toasts.
 */
package com.quamedex.zhw.lite.ui.order

import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog

/**
 * 涨价提示弹窗中"继续投诉"按钮的回调。
 */
internal class ComplaintSubmitConfirm(
    private val activity: OrderDetailActivity,
    private val listener: OrderDetailTitleBarListener
) : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(d: CommonTipBtn2Dialog) {
        d.dismissSafely()
        activity.orderVO?.let { orderVO ->
            activity.loadingLiveData.value = true
            activity.vm.verifyOrderLimit(
                activity.userToken,
                orderVO.id!!
            ).observe(activity, ComplaintLimitObserver(activity, orderVO))
        } ?: AppUtils.toast("等待订单加载完成，暂无法投诉")
    }
}
