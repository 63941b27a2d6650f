/*
 * Lets the user file a complaint against an order and recall it. The screen is opened with a list
 * of complaint reasons and an order id in the intent. The first reason is preselected, and a
 * dialog over the same reason list lets the user pick another by index. On submit, an empty
 * complaint text is rejected locally. Otherwise the order id, the chosen reason's itemValue and
 * the text are posted through OrderVM. On success a "order_state_change" bus event is posted and
 * the screen closes, so other screens can reload the changed order.
 */
package com.quamedex.zhw.pro.ui.order

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.statusbar.StatusBarCompat
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.OrderTsTypeListVO
import com.quamedex.zhw.pro.widget.dialog.OrderRecallDialog
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_order_recall.*

class OrderRecallActivity : BaseAppCompatActivity() {

    // Filled from the "reasons" intent extra; a missing extra makes the cast in initData throw.
    lateinit var values: ArrayList<OrderTsTypeListVO>
    lateinit var orderId: String
    // The reason that will be submitted. It stays null if the reason list is empty and nothing is
    // ever selected.
    var orderTsTypeListVO:OrderTsTypeListVO? = null
    val vm: OrderVM by lazy { ViewModelProviders.of(this).get(OrderVM::class.java) }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_recall
    }

    override fun initData() {
        values = intent.getSerializableExtra("reasons") as ArrayList<OrderTsTypeListVO>
        orderId = intent.getStringExtra("orderId") as String
        // With an empty list, nothing is preselected and the reason label keeps its layout text.
        if (values.size > 0) {
            tv_reason_type.text = values[0].itemName
            orderTsTypeListVO = values[0]
        }
    }

    override fun initEvent() {
        title_bar.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                onBackPressed()
            }
        })

        tv_reason_type.setOnClickListener {
            // A new dialog is built on each tap. The listener is attached after showDialog, so it
            // must be set before the user can pick.
            var recallDialog = OrderRecallDialog(values)
            recallDialog.showDialog(supportFragmentManager)
            recallDialog.setReasonListener(object : OrderRecallDialog.OnReasonListener {
                override fun onReasonSelected(i: Int, s: String?) {
                    // The index from the dialog is applied to values, which is the same list the
                    // dialog was given.
                    orderTsTypeListVO = values[i]
                    tv_reason_type.text = s
                }

            })
        }

        tv_submit.setOnClickListener {
            StatService.onEvent(this,StatEventIds.orderRecallSubmitEvent(), "success")
            var content = et_reason.text.toString().trim()
            // Text that is blank after trimming shows a tip and sends no request.
            if (TextUtils.isEmpty(content)) {
                showTip("请填写投诉内容")
                return@setOnClickListener
            }
            val params = hashMapOf<String, String>()
            params.put("token", userStorage.decodeString("user_token", "") as String)
            params.put("orderId", orderId)
            params.put("lb", "1")
            // Throws if no reason was ever selected, which happens only when the reason list was
            // empty.
            params.put("complainType", orderTsTypeListVO?.itemValue!!)
            params.put("complainContent", content)
            loadingState.value = true
            vm.complainOrder(params).observe(this, object : Observer<ApiResponse<Any>> {
                override fun onChanged(response: ApiResponse<Any>) {
                    // The loading state is cleared before the result is checked, so both the
                    // success and failure paths end it.
                    loadingState.value = false
                    if (response!!.status == 1) {
                        showTip("投诉撤单成功")
                        // Posts an empty payload, because observers of this key react to the event
                        // itself and not to its value.
                        LiveEventBus.get<String>("order_state_change").post("")
                        onBackPressed()
                    }else{
                        showTip(response?.message!!)
                    }
                }
            })
        }

    }

    // this screen always uses the light gray status bar, whatever color is requested
    override fun setStatusBarColor(color : Int) {
        super.setStatusBarColor(ResourceUtils.getColorById(R.color.color_gray_f6f6f6))
        StatusBarCompat.setStatusBarDarkMode(this)
    }
}
