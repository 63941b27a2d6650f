/*
 * Handles the order detail title bar. Back defers to the activity's back handling, and title taps
 * do nothing. The right action logs a complaint stat event and opens OrderRecallActivity with the
 * complaint reason types and the order id from the activity's last loaded response.
 */
package com.quamedex.zhw.pro.ui.order

import android.content.Intent
import android.view.View
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.click.clickWithTrigger
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.widget.titilebar.TitleBarListener

class TitleBarClickListener(private val activity: OrderDetailActivity) : TitleBarListener {

    override fun onBackClick(view: View) {
        activity.onBackPressed()
    }

    override fun onTitleClick(view: View) {

    }

    override fun onRightClick(view: View) {
        clickWithTrigger(view) {
            StatService.onEvent(
                activity,
                StatEventIds.complaintEvent(),
                "success"
            )
            val intent = Intent(activity, OrderRecallActivity::class.java)
            intent.putExtra("reasons", activity.vo?.data?.tsTypeList)
            intent.putExtra("orderId", activity.vo?.data?.id)
            activity.startActivity(intent)
        }
    }

}
