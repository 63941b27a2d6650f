/*
 * Shows one order's detail screen. It fetches the order with the stored user token and the
 * "orderId" intent extra, and fetches again after any "order_state_change" event. Each successful
 * fetch goes to updateOrderView, which stores it in vo, picks a layout from the order status
 * (ongoing, completed, complaint or recalled) and then binds the shared order and money fields.
 * While an order is ongoing, timeRunnable counts remainSeconds down once a second on the main
 * Handler and rewrites the status description. At zero it posts the change event and refetches.
 */
package com.quamedex.zhw.pro.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.baidu.mobstat.StatService
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.RequestManagers
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.util.DateUtils
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.OrderVO
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

class OrderDetailActivity : BaseAppCompatActivity() {

    /**
     * Last successful response, or null before the first one. The countdown reads it to choose its
     * wording, and TitleBarClickListener reads the complaint reason types and the order id from
     * it.
     */
    var vo: ApiResponse<OrderVO>? = null
    val vm: OrderVM by lazy {
        ViewModelProviders.of(this).get(OrderVM::class.java)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Any post on "order_state_change" triggers a refetch, including the one the countdown makes
     * when it reaches zero. The observer is bound to this activity's lifecycle.
     */
    override fun initEvent() {
        LiveEventBus.get("order_state_change", String::class.java)
            .observe(this, Observer {
                requestApi()
            })
        findViewById<TitleBar>(R.id.title_bar)
            .setTitleBarListener(TitleBarClickListener(this))
        // First fetch; the screen stays unbound until a status-1 response arrives.
        requestApi()
    }


    /**
     * Seconds left on the ongoing order. showOngoingState sets it from remainTime, and each tick
     * of timeRunnable subtracts one.
     */
    private var remainSeconds: Long = 0

    private val handler: Handler = Handler()
    /**
     * A single tick of the countdown. It re-posts itself while time remains, so no more than one
     * chain is pending once showOngoingState has cleared the old one.
     */
    internal var timeRunnable: Runnable = object : Runnable {
        override fun run() {
            remainSeconds--

            val times = formatLongToTimeStr(remainSeconds)
            // The separator is the full-width colon that formatLongToTimeStr writes, which yields
            // exactly three fields: days, hours and minutes.
            val tArray = times.split("：".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val dd = Integer.valueOf(tArray[0])
            val hh = Integer.valueOf(tArray[1])
            val tt = Integer.valueOf(tArray[2])

            val orderVO = vo?.data

            // Only the largest nonzero unit decides the format. The text changes only for
            // orderStatus 0: orderStart 1 gives the "remaining" wording and 0 the "until start"
            // wording. For example, 3700 seconds becomes "0：1：1", so the hours branch shows 1 hour
            // 1 minute. When all three fields are 0, the text is left as it was.
            if (dd > 0) {
                if (orderVO != null && orderVO.orderStatus == 0 && orderVO.orderStart == 1) {
                    findViewById<TextView>(R.id.tv_order_status_desc).text = "剩余${dd}天${hh}小时${tt}分钟"
                } else if (orderVO != null && orderVO.orderStatus == 0 && orderVO.orderStart == 0) {
                    findViewById<TextView>(R.id.tv_order_status_desc).text = "距离订单开始剩余${dd}天${hh}小时${tt}分钟"
                }
            } else if (hh > 0) {
                if (orderVO != null && orderVO.orderStatus == 0 && orderVO.orderStart == 1) {
                    findViewById<TextView>(R.id.tv_order_status_desc).text = "剩余${hh}小时${tt}分钟"
                } else if (orderVO != null && orderVO.orderStatus == 0 && orderVO.orderStart == 0) {
                    findViewById<TextView>(R.id.tv_order_status_desc).text = "距离订单开始剩余${hh}小时${tt}分钟"
                }
            } else if (tt > 0) {
                if (orderVO != null && orderVO.orderStatus == 0 && orderVO.orderStart == 1) {
                    findViewById<TextView>(R.id.tv_order_status_desc).text = "剩余${tt}分钟"
                } else if (orderVO != null && orderVO.orderStatus == 0 && orderVO.orderStart == 0) {
                    findViewById<TextView>(R.id.tv_order_status_desc).text = "距离订单开始剩余${tt}分钟"
                }
            }

            // At zero the chain stops, the event is broadcast so other observers can refresh, and
            // this screen refetches.
            if (remainSeconds > 0) {
                handler.postDelayed(this, 1000)
            } else {
                handler.removeCallbacks(this)
                LiveEventBus.get<String>("order_state_change").post("")
                requestApi()
            }
        }
    }



    /**
     * Passing null to removeCallbacksAndMessages drops every pending tick, so timeRunnable cannot
     * touch views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 避免内存泄漏
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 格式化时间
     */
    fun formatLongToTimeStr(l: Long): String {
        // Splits a count of seconds into days, hours and minutes and drops the leftover seconds.
        // The checks are strict: exactly 60 seconds gives minute 0, and 24 hours stays as hour 24.
        // For example, 90061 gives 1501 minutes, then 25 hours and 1 minute, then 1 day and 1
        // hour, so "1：1：1". Because of the toInt conversion, callers must keep the input within
        // Int range.
        var minute = 0
        var hour = 0
        var day = 0
        var second = l.toInt()
        if (second > 60) {
            minute = second / 60         //取整
            second %= 60         //取余
        }
        if (minute > 60) {
            hour = minute / 60
            minute %= 60
        }
        if (hour > 24) {
            day = hour / 24
            hour %= 24
        }
        return  "$day：$hour：$minute"
    }


    //退单
    private fun showRecalledState(response: ApiResponse<OrderVO>) {
        // Hides the title bar's right action so a recalled order cannot be complained about again.
        findViewById<TitleBar>(R.id.title_bar).rightView?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_account).text = response.data?.zh
        findViewById<TextView>(R.id.tv_password).text = response.data?.mm
        findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_order_status_desc).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_money_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_info_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_recall_line).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_order_status_desc).visibility = View.GONE
        // Only the first tsList entry is shown. The !! throws when tsList is null, and an empty
        // list leaves the recall fields with their previous text.
        if (response.data?.tsList?.size!! > 0) {
            val ts = response.data?.tsList!![0]
            findViewById<TextView>(R.id.tv_order_recall_reason).text = ts.lx
            findViewById<TextView>(R.id.tv_order_recall_content).text = ts.re
            findViewById<TextView>(R.id.tv_order_recall_result).text = ts.platDealInfo?.jkxSm
            findViewById<TextView>(R.id.tv_order_recall_feedback).text = ts.ly
        }
    }

    //投诉
    private fun showComplaintState(response: ApiResponse<OrderVO>) {
        // Same layout as the recalled state, but the result and feedback rows are hidden because a
        // complaint in progress has no outcome yet.
        findViewById<TitleBar>(R.id.title_bar).rightView?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_order_status_desc).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_money_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_info_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_recall_line).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_account).text = response.data?.zh
        findViewById<TextView>(R.id.tv_password).text = response.data?.mm

        findViewById<TextView>(R.id.tv_order_recall_result).visibility = View.GONE
        findViewById<TextView>(R.id.tv_order_recall_feedback).visibility = View.GONE


        // As in the recalled state, only the first tsList entry is used and a null list throws.
        if (response.data?.tsList?.size!! > 0) {
            val ts = response.data?.tsList!![0]
            findViewById<TextView>(R.id.tv_order_recall_reason).text = ts.lx
            findViewById<TextView>(R.id.tv_order_recall_content).text = ts.re
        }
    }

    //进行中
    private fun showOngoingState(response: ApiResponse<OrderVO>) {
        // This is the only state that shows the right action. Its click is handled by
        // TitleBarClickListener.onRightClick, which opens the complaint screen.
        findViewById<TitleBar>(R.id.title_bar).setRightText("投诉撤单")
        findViewById<TitleBar>(R.id.title_bar).rightView?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_order_status_desc).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.order_time_line).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.order_account_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_money_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_info_line).visibility = View.VISIBLE

        // Each ongoing-state bind removes any pending tick before posting a new one, so only one
        // tick runs at a time. The !! throws when remainTime is null.
        remainSeconds = response.data?.remainTime!!
        handler.removeCallbacks(timeRunnable)
        if (remainSeconds > 0) {
            handler.postDelayed(timeRunnable, 1000)
        }
        // 设置订单进行中时间
        findViewById<TextView>(R.id.tv_start_time).text =
            DateUtils.convertDateFormat(response.data?.stimer!!, DateUtils.timeFormat)
        findViewById<TextView>(R.id.tv_start_date).text =
            DateUtils.convertDateFormat(response.data?.stimer!!, DateUtils.dateFormat)
        // orderTime is divided by 3600 so the duration label reads in hours.
        var t =
            response.data?.orderTime?.div(3600)
        findViewById<TextView>(R.id.tv_account_time_long).text = "··· $t" + "小时" + " ···"

        findViewById<TextView>(R.id.tv_end_time).text =
            DateUtils.convertDateFormat(response.data?.etimer!!, DateUtils.timeFormat)
        findViewById<TextView>(R.id.tv_end_date).text =
            DateUtils.convertDateFormat(response.data?.etimer!!, DateUtils.dateFormat)

        // 设置账号密码
        findViewById<TextView>(R.id.tv_account).text = response.data?.zh
        findViewById<TextView>(R.id.tv_password).text = response.data?.mm
        // Both copy listeners are set again on every ongoing bind and replace the earlier ones.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        findViewById<TextView>(R.id.tv_account_copy).setOnClickListener {
            StatService.onEvent(
                this,
                StatEventIds.copyAccountEvent(),
                "success"
            )
            // The text is read from the view when the button is clicked, so the copy always
            // matches the most recently bound account.
            val clip: ClipData =
                ClipData.newPlainText("zhw", findViewById<TextView>(R.id.tv_account).text )  //将文本内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clip)
            showTip("复制成功")

        }
        findViewById<TextView>(R.id.tv_password_copy).setOnClickListener {
            StatService.onEvent(
                this,
                StatEventIds.copyPasswordEvent(),
                "success"
            )
            // Same flow as the account copy: log a stat event, then copy the current password text
            // and confirm with a tip.
            val clip: ClipData =
                ClipData.newPlainText("zhw",  findViewById<TextView>(R.id.tv_password).text  )  //将文本内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clip)
            showTip("复制成功")
        }
    }

    //完成
    private fun showCompletedState(response: ApiResponse<OrderVO>) {
        // Used both for finished orders and for status 0 orders that have not started yet. Only
        // the right action and the countdown description change here, and any other rows keep
        // their earlier visibility.
        findViewById<TitleBar>(R.id.title_bar).rightView?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_account).text = response.data?.zh
        findViewById<TextView>(R.id.tv_password).text = response.data?.mm
        findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_order_status_desc).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_money_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_info_line).visibility = View.VISIBLE
    }


    private fun updateOrderView(response: ApiResponse<OrderVO>) {
        // vo is set before any layout runs, so the countdown and the title bar listener see this
        // response.
        vo = response
        val orderStatus = response.data?.orderStatus
        val orderResultData = response.data
        // Status 0 splits on orderStart (1 is ongoing, 0 is not started yet), 2 is completed, 1 is
        // complaint, and 3 and 5 are recalled. Any other value keeps the previous layout but still
        // rebinds the order fields below.
        when (orderStatus) {
            0 -> {
                if (orderResultData != null && orderResultData.orderStart == 1) {
                    findViewById<TextView>(R.id.tv_order_status).text = "订单进行中..."
                    showOngoingState(response)
                } else if (orderResultData != null && orderResultData.orderStart == 0) {
                    findViewById<TextView>(R.id.tv_order_status).text = "订单已完成(预约未开始)..."
                    showCompletedState(response)
                }
            }
            2 -> {
                findViewById<TextView>(R.id.tv_order_status).text = "订单已完成"
                showCompletedState(response)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_order_status).text = "订单投诉中..."
                showComplaintState(response)
            }
            3, 5 -> {
                findViewById<TextView>(R.id.tv_order_status).text = "订单已撤单"
                showRecalledState(response)
            }
        }
        // Runs for every status, so the shared fields are refreshed even when no status branch
        // matched.
        bindOrder(response)
    }

    /**
     * 付完全款后，抵押款，充值，支付金额
     */
    private fun bindPayAmount(depositFlag: Boolean, resultData: OrderVO) {
        // Amount paid = pm, plus bzmoney when there is a deposit, minus hongbaoUseMoney when that
        // is positive. For example, pm 20, bzmoney 10 and hongbaoUseMoney 5 show "25.00元". Any
        // exception, such as a null hit by !! or an unparsable bzmoney, is swallowed and leaves
        // tv_pay_money as it was.
        try {
            var pay_price = 0.0
            pay_price = if (depositFlag) {
                resultData.pm!! + resultData.bzmoney!!.toDouble()
            } else {
                resultData.pm!!
            }
            val reduce_price = resultData.hongbaoUseMoney!!
            val payMoneyTV = findViewById<TextView>(R.id.tv_pay_money)
            if (reduce_price > 0) {
                val temp_pay_price = pay_price - reduce_price
                payMoneyTV.text = "${String.format("%.2f", temp_pay_price)}元"
            } else {
                payMoneyTV.text = "${String.format("%.2f", pay_price)}元"
            }
        } catch (e: Exception) {
        }
    }


    private fun bindOrder(response: ApiResponse<OrderVO>) {
        // Loads the account image into the logo with a loading placeholder and corners rounded by
        // 8dp, converted to pixels.
        RequestManagers.with(this).loadString(response.data?.imgurl)
            .placeholder(R.drawable.img_list_loading_default)
            .transform(RoundedCorners(ResourceUtils.dpToPx(8f)))
            .into(findViewById<ImageView>(R.id.iv_account_logo))
        findViewById<TextView>(R.id.tv_account_title).text = response.data?.pn
        findViewById<TextView>(R.id.tv_account_tag).text =
            "${response.data?.gameName}/${response.data?.zoneName}/${response.data?.gameServerName}"

        //订单金额
        findViewById<TextView>(R.id.tv_order_money).text =
            "${String.format("%.2f", response.data?.pm!!)}元"
        //优惠
        findViewById<TextView>(R.id.tv_youhui_money).text =
            "${String.format("%.2f", response.data?.hongbaoUseMoney!!)}元"
        //押金
        val yajin = response.data?.bzmoney
        if (yajin!!.toDouble() > 0) {
            findViewById<RelativeLayout>(R.id.yajin_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_yajin_money).text =
                "${String.format("%.2f", response.data?.bzmoney!!.toDouble())}元"
            bindPayAmount(true, response.data!!)
        } else {
            findViewById<RelativeLayout>(R.id.yajin_line).visibility = View.GONE
            findViewById<TextView>(R.id.tv_yajin_money).text = "0"
            bindPayAmount(false, response.data!!)
        }
        findViewById<TextView>(R.id.tv_order_id).text = response.data?.id
        findViewById<TextView>(R.id.tv_order_start_time).text = response.data?.stimer
        findViewById<TextView>(R.id.tv_order_end_time).text = response.data?.etimer
        findViewById<TextView>(R.id.tv_order_pay_time).text = response.data?.stimer
    }


    private fun requestApi() {
        // The token defaults to "" when none is stored. The cast throws when the intent carries no
        // "orderId" extra.
        val authToken = userStorage.get("user_token", "") as String
        val orderId = intent.getStringExtra("orderId") as String
        // Turned on before each request and turned off in the observer below.
        loadingState.value = true
        vm.getOrderDetail(authToken, orderId, AppVersionUtil.getVersionCode(this).toString())
            .observe(this, Observer {
                // The loading flag is cleared on every result; the view updates only on status 1.
                loadingState.value = false
                if (null != it && it.status == 1) {
                    updateOrderView(response = it)
                }
            })
    }

}
