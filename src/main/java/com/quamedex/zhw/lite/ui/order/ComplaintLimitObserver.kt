/*
 * Reacts to the result of the order-limit check. It clears the host activity's loading flag, then
 * opens the complaint screen with the order attached, either directly or after showing the
 * response message, depending on the response status.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import androidx.lifecycle.Observer
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.OrderLimitVO
import com.quamedex.zhw.lite.vo.OrderVO

/**
 * LiveData Observer。处理 verifyOrderLimit 返回的 ApiResponse<OrderLimitVO>。
 */
internal class ComplaintLimitObserver(
    private val activity: OrderDetailActivity,
    private val vo: OrderVO
) : Observer<ApiResponse<OrderLimitVO>> {
    override fun onChanged(t: ApiResponse<OrderLimitVO>) {
        // The flag is cleared before branching, so the loading indicator is hidden for every
        // status, including the ignored ones.
        activity.loadingLiveData.value = false
        when (t?.status) {
            1 -> {
                val intent = Intent(activity, OrderComplaintActivity::class.java)
                intent.putExtra("order", vo)
                activity.startActivity(intent)
            }
            0 -> {
                AppUtils.toast(t.message)
                val data = t.data
                // Status 0 shows the message first. It still opens the complaint screen when
                // is_tip resolves to 1.
                if (AppUtils.safeInt(data?.is_tip) == 1) {
                    val intent = Intent(activity, OrderComplaintActivity::class.java)
                    intent.putExtra("order", vo)
                    activity.startActivity(intent)
                }
            }
            else -> { /* 其他状态不处理 */ }
        }
    }
}
