/*
 * Shows a waiting screen while an account is prepared after an order, in one of two modes picked
 * by intent extras. With a positive quickWaitTime, a fixed countdown drives binding.c and ends in
 * finishAfterDelay; with a positive normalWaitTime, the view model's helper status LiveData calls
 * onHelperStatusChanged, which then calls connectWebSocket. Each received message updates texts,
 * timers and the stage read by showCancelTipDialog, and then either leaves the screen or requests
 * cancellation with a recommendation dialog. canFinish gates onBackPressed, and releaseTimers
 * stops the timers, the heartbeat job and the WS connection, also in onDestroy.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityOrderSuccessPreBinding
import com.quamedex.zhw.lite.ext.appContext
import com.quamedex.zhw.lite.ext.booleanExtra
import com.quamedex.zhw.lite.ext.gson
import com.quamedex.zhw.lite.ext.intExtra
import com.quamedex.zhw.lite.ext.safeString
import com.quamedex.zhw.lite.helper.showToast
import com.quamedex.zhw.lite.ext.stringExtra
import com.quamedex.zhw.lite.ext.toInt
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ws.WS
import com.quamedex.zhw.lite.net.ws.WSHzHelperVO
import com.quamedex.zhw.lite.storage.KeyValueStore
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import com.quamedex.zhw.lite.vo.OrderHelperStatusVO
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.shenma.merchantassist.AssistUtils
import com.shenma.merchantassist.utils.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 核主准备中
 */
class OrderSuccessPreActivity :
    BaseAppCompatActivity<ActivityOrderSuccessPreBinding>(BindingInflater) {

    private val viewModel: OrderSuccessPreVM by viewModels()
    /**
     * Set when a "link" action arrives and cancelled in releaseTimers, which is the only thing in
     * this class that ends its heartbeat loop.
     */
    private var heartbeatJob: Job? = null

    /**
     * Replaced on every status-1 message; the old one is cancelled first so only one updates the
     * progress.
     */
    private var cutDownTimer: CountDownTimer? = null
    /**
     * Started in onHelperStatusChanged; it keeps binding.m hidden until it finishes.
     */
    private var noShowTimer: CountDownTimer? = null
    private var lockTimer: CountDownTimer? = null
    private val orderId by stringExtra("orderId") //订单id
    private val unlockCode by stringExtra("unlockCode") //解锁码
    /**
     * A value above zero selects the quick mode in initView.
     */
    private val quickWaitTime by intExtra("quickWaitTime") //极速等待时间,单位秒
    private val normalWaitTime by intExtra("normalWaitTime") //常规等待时间,单位秒
    /**
     * In navigateToNextPage, true opens OrderSuccessActivity and false opens OrderDetailActivity.
     */
    private val skipOrderSuccessFlag by booleanExtra("skipOrderSuccessFlag")

    /**
     * While false, onBackPressed does nothing. It becomes true on a "link" action and in
     * finishAfterDelay.
     */
    private var canFinish = false //完成了才能退出
    /**
     * Values 1 to 3 pick the text of showCancelTipDialog. It starts at 1, moves to 2 on preStatus
     * or lockStatus, and is 3 only briefly when tipStatus is 1.
     */
    private var stage = 1 //撤单提示框的阶段
    /**
     * Assigned in initView; the heartbeat reads it, so initView must run before a "link" message
     * arrives.
     */
    private lateinit var userName: String //用户名
    /**
     * Makes AssistUtils.start run at most once per screen.
     */
    private var shouldStartAssist = true // 启动辅助
    private val assistPlanBViewModel by viewModels<OrderAssistPlanBVM>()

    /**
     * 连接WebSocket,接收号主准备状态
     */
    private fun connectWebSocket() {
        // Converted once so the progress maximum and ProgressTimer use the same value; it shadows
        // the extra.
        val normalWaitTime = normalWaitTime.toFloat()
        WS.listenerOnReceiver { data ->
            val vo = gson().fromJson(data, WSHzHelperVO::class.java)
            val wsData = vo.data
            if (vo.action == "link") {
                canFinish = true //完成了才能退出
                binding.c.maxValue = normalWaitTime
                //ws连通后,每3秒发送一次心跳
                heartbeatJob = lifecycleScope.launch {
                    // Sends a message every 3000 ms with no real end; only cancelling heartbeatJob
                    // or the lifecycle scope stops it.
                    repeat(Int.MAX_VALUE) {
                        // The sessionId comes from the "link" message; safeString guards a missing
                        // data block.
                        val msg = viewModel.buildHelperMessage(
                            safeString(wsData?.sessionId),
                            orderId,
                            userName
                        )
                        WS.sendHeartBeat(msg)
                        delay(3000L)
                    }
                }
            }
            if (vo.action == "order_helper") {
                // Status 1 is an update, 2 means preparation is done, and any other status is
                // treated as failure.
                when (vo.status) {
                    1 -> {
                        val helperId = safeString(vo.data?.helperId)
                        val type = vo.data?.authType.toInt()
                        // Assist is started only for authType 2 or 3 with a non-empty helperId;
                        // the flag is then cleared.
                        if (shouldStartAssist && helperId.isNotEmpty() && (type == 2 || type == 3)) {
                            LogUtils.setDebug(false)
                            AssistUtils.start(
                                this@OrderSuccessPreActivity,
                                Api.NEW_DOMAIN + "/",
                                213,
                                "2.1.3",
                                "400100200",
                                unlockCode,
                                helperId
                            )
                            shouldStartAssist = false
                        }
                        // toMinutes turns seconds into the range shown; for example confPreTime 90
                        // and totalTime 600 show "1-10".
                        binding.k.text = Html.fromHtml(
                            ("" +
                                    "为保障您的顺利登陆，号主正在帮您准备账号，" +
                                    "过程预计需要${toMinutes(vo.data?.confPreTime.toInt())}-${
                                        toMinutes(
                                            vo.data?.totalTime.toInt()
                                        )
                                    }分钟，" +
                                    "请耐心等待<font color=\"#F6194F\">(该过程不消耗您的订单时长)</font>"
                                    + "")
                        )
                        cutDownTimer?.cancel()
                        // cutDownTime is in seconds; 120 becomes a 120000 ms timer measured
                        // against normalWaitTime.
                        cutDownTimer = ProgressTimer(
                            normalWaitTime,
                            vo.data?.cutDownTime.toInt() * 1000L
                        ).start()
                        // preStatus 1 shows the second-stage views and counts down cutDownTime;
                        // otherwise the first-stage views count down haoPreTime.
                        if (vo.data?.preStatus.toInt() == 1) {
                            stage = 2
                            binding.n.text = "号主已在准备中，再稍等一下下哦"
                            binding.f.setImageResource(R.drawable.icon_helper_pre2)
                            binding.i.visibility = View.INVISIBLE
                            binding.d.visibility = View.INVISIBLE
                            binding.j.visibility = View.VISIBLE
                            binding.e.visibility = View.VISIBLE
                            binding.e.start(vo.data?.cutDownTime.toInt() * 1000L)
                        } else {
                            binding.n.text = "已经通知号主尽快准备，请耐心等候"
                            binding.j.visibility = View.INVISIBLE
                            binding.e.visibility = View.INVISIBLE
                            binding.i.visibility = View.VISIBLE
                            binding.d.visibility = View.VISIBLE
                            binding.d.start(vo.data?.haoPreTime.toInt() * 1000L)
                        }
                        // During lock binding.m is disabled, and LockCountdownTimer writes the
                        // remaining seconds on it.
                        if (vo.data?.lockStatus.toInt() == 1) { //这个阶段不允许取消订单
                            stage = 2
                            setConfirmButtonEnabled(false)
                            lockTimer?.cancel()
                            lockTimer =
                                LockCountdownTimer(vo.data?.lockCutDownTime.toInt() * 1000L).start()
                        } else {
                            setConfirmButtonEnabled(true)
                            binding.m.text = "不等了"
                        }
                        // The dialog is built at once, so it reads stage 3 and shows the
                        // auto-cancel text.
                        if (vo.data?.tipStatus.toInt() == 1) { //这个阶段,取消订单之前需要弹框提示
                            stage = 3
                            showCancelTipDialog()
                        }
                        // Moves the stage back to 2 after the dialog, so a later tap on binding.m
                        // shows the stage-2 text.
                        if (stage == 3) {
                            stage = 2
                        }
                    }
                    2 -> {
                        binding.g.setImageResource(R.drawable.icon_helper_pre2)
                        // Timers stop before the delayed navigation, so no tick overwrites the
                        // final progress value.
                        releaseTimers()
                        finishAfterDelay(2500)
                    }
                    else -> {
                        // On failure the toast shows the server message, binding.m is re-enabled,
                        // and cancellation with recommendations is requested without asking.
                        showToast(vo.message)
                        setConfirmButtonEnabled(true)
                        binding.m.text = "不等了"
                        releaseTimers()
                        //不等了,推荐订单
                        requestCancelRecommend()
                    }
                }
            }
        }
        // Called after the receiver is registered, so the first message has a handler.
        WS.startWSConnection()
    }

    /**
     * 设置取消订单按钮是否可点击
     */
    private fun setConfirmButtonEnabled(enabled: Boolean) {
        if (enabled) {
            binding.m.isEnabled = true
            binding.m.alpha = 1f
        } else {
            binding.m.isEnabled = false
            binding.m.alpha = 0.5f
        }
    }

    /**
     * 需要提示的取消弹框
     */
    private fun showCancelTipDialog() {
        // Any stage outside 1 to 3 falls back to the stage-1 text.
        val text: String = when (stage) {
            1 -> "我们已经督促号主处理，准备好的账号上号更流畅，重新下单可能花费时间更久哦，要再等一下嘛。"
            2 -> "号主已经在加速准备，准备好的账号上号更流畅，重新下单可能花费时间更久哦，可以再稍等一下下嘛。"
            3 -> "号主已经在加速准备，请再等等！若您不想等待，系统将为您自动撤单。"
            else -> {
                "我们已经督促号主处理，准备好的账号上号更流畅，重新下单可能花费时间更久哦，要再等一下嘛。"
            }

        }
        // Confirm dismisses and then requests cancellation; the cancel button only dismisses.
        CommonTipBtn2Dialog.newInstance().apply {
            setTitleText(text)
            setConfirmButton("立即撤单") {
                it.dismissSafely()
                requestCancelRecommend()
            }
            setCancelButton("再等等") { it.dismissSafely() }
        }.showSafely(supportFragmentManager)
    }

    /**
     * 秒->分钟
     */
    private fun toMinutes(second: Int): Int {
        // Anything up to 60 seconds shows as 1 minute; otherwise it divides with truncation, so
        // 150 gives 2.
        return if (second > 60) second / 60 else 1
    }

    /**
     * 请求撤单,并展示推荐订单的弹框
     */
    private fun requestCancelRecommend() {
        // Each call observes a new LiveData from cancelHzHelp. On success the dialog gets the
        // message, orderId and list, and its action opens OrderDetailActivity for the same order.
        val liveData = viewModel.cancelHzHelp(orderId)
        liveData.observe(this) {
            if (it.isSuccess) {
                OrderPreFailRecommendDialog
                    .newInstance(it.message, orderId, it.data?.list)
                    .apply {
                        setOnActionListener {
                            Intent(
                                this@OrderSuccessPreActivity,
                                OrderDetailActivity::class.java
                            ).apply {
                                putExtra("orderId", orderId)
                            }.also { this@OrderSuccessPreActivity.startActivity(it) }
                        }
                        showSafely(supportFragmentManager)
                    }
            } else {
                showToast(it.message)
            }
        }
    }

    /**
     * 资源释放
     */
    private fun releaseTimers() {
        // Runs from status 2, from the failure branch and from onDestroy, so it can run more than
        // once per screen.
        heartbeatJob?.cancel()
        binding.d.stop()
        binding.e.stop()
        lockTimer?.cancel()
        noShowTimer?.cancel()
        cutDownTimer?.cancel()
        WS.stopConnection()
    }

    /**
     * (完成上号后)跳转到下一个页面
     */
    private fun navigateToNextPage(activity: OrderSuccessPreActivity) {
        if (activity.skipOrderSuccessFlag) {
            val intent = Intent(this, OrderSuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            activity.startActivity(intent)
        } else {
            val intent = Intent(this, OrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            activity.startActivity(intent)
        }
        // This finishes the screen only because finishAfterDelay set canFinish to true before
        // posting this call; it also calls AssistUtils.setStop.
        activity.onBackPressed()
    }


    /**
     * 视图更新完成后,调用这个函数退出此页面
     */
    private fun finishAfterDelay(delayMs: Long) {
        // Must be set before the posted navigation runs, or its onBackPressed call would be
        // ignored.
        canFinish = true
        //上号完成
        binding.n.text = "账号准备完成"
        binding.c.value = binding.c.maxValue
        val activity = this
        // The delay keeps the finished state on screen. It is 2500 ms after status 2 and 500 ms in
        // quick mode.
        Handler().postDelayed({ navigateToNextPage(activity) }, delayMs)
    }

    /**
     * 取消按钮
     */
    private fun onCancelClick(activity: OrderSuccessPreActivity, view: View) {
        // Opens the dialog with whatever stage the last status message left.
        activity.showCancelTipDialog()
    }

    /**
     * 根据剩余时间更新进度条
     */
    private inner class ProgressTimer(private val progressMax: Float, millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer seconds are subtracted from the maximum; with progressMax 300 and 120000 ms
            // left the value is 180.
            binding.c.value = progressMax - millisUntilFinished / 1000
        }

        override fun onFinish() {}
    }

    /**
     * 锁定期间在不等了按钮上显示倒计时
     */
    private inner class LockCountdownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Truncating division shows 14s for 14999 ms left.
            binding.m.text = "不等了（${millisUntilFinished / 1000}s）"
        }

        /**
         * The last tick's text stays and binding.m stays disabled until a later message enables
         * it.
         */
        override fun onFinish() {}
    }

    /**
     * Turned off so leaving goes through onBackPressed and its canFinish check.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * 根据号主准备配置更新提示文案和不等了按钮,然后连接WebSocket
     */
    private fun onHelperStatusChanged(
        activity: OrderSuccessPreActivity,
        vo: OrderHelperStatusVO?
    ) {
        activity.binding.l.text =
            "准备好的账号上号更流畅,重新下单可能花费时间更久。若您不想等待可在${vo?.helperConfigNoShow.toInt()}s后进行选择不再等待。"
        // A positive value hides binding.m for that many seconds; 10 shows it again after 10000
        // ms, and 0 or less shows it at once.
        val noShowTimeInSeconds = vo?.helperNoShowTime.toInt()
        if (noShowTimeInSeconds > 0) {
            activity.binding.m.visibility = View.GONE
            activity.noShowTimer =
                object : CountDownTimer(noShowTimeInSeconds * 1000.toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        activity.binding.m.visibility = View.VISIBLE
                    }
                }.start()
        } else {
            activity.binding.m.visibility = View.VISIBLE
        }
        // The connection is set up only after a status arrives; every emission of the LiveData
        // calls this again.
        activity.connectWebSocket()
    }

    override fun initEvent() {
        val activity = this
        binding.m.setOnClickListener { view: View -> onCancelClick(activity, view) }
        // Goes through onBackPressed, so the title bar does nothing until canFinish is true.
        binding.h.setClickListener(object : TitleBarClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun initView() {
        // Read here because the heartbeat built after a "link" message needs it.
        userName = KeyValueStore.getString(appContext(), "user_name") //用于长连接
        if (quickWaitTime > 0) {
            // binding.m and binding.h are hidden, so this mode can only be left through the
            // countdown.
            canFinish = false //这个页面没有退出按钮,必须倒计时完才能退
            binding.m.visibility = View.GONE //不等了按钮隐藏
            binding.h.visibility = View.GONE
            binding.n.text = "号主正在飞速处理，请耐心等待"
            binding.k.text = Html.fromHtml(
                "为保障您的顺利登陆," +
                        "号主正在帮您准备账号，" +
                        "过程大概需要${quickWaitTime}秒，" +
                        "请耐心等待<font color=\"#F6194F\">(该过程不消耗您的订单时长)</font>"
            )
            binding.l.text = "若上号失败，请再次点击启动游戏，如果发现问题请在10分钟内即时截图投诉，10分钟后默认已经检查完毕，此时投诉将会扣除对应押金。"
            val maxValue = quickWaitTime.toFloat()
            binding.c.maxValue = maxValue
            binding.i.visibility = View.INVISIBLE
            binding.d.visibility = View.INVISIBLE
            binding.f.setImageResource(R.drawable.icon_helper_pre2)
            binding.g.setImageResource(R.drawable.icon_helper_pre2)
            // With quickWaitTime 30, a tick value of 12000 sets progress to 30 - 12 = 18, and the
            // end calls finishAfterDelay(500).
            binding.e.start(
                quickWaitTime.toLong() * 1000,
                { value -> binding.c.value = maxValue - value / 1000 },
                { finishAfterDelay(500) }
            )
        }
        // Independent of the quick-mode check, so if both extras are positive, both setups run.
        if (normalWaitTime > 0) {
            binding.h.visibility = View.VISIBLE
            binding.k.text = Html.fromHtml(
                "为保障您的顺利登陆，" +
                        "号主正在帮您准备账号，" +
                        "过程预计需要${toMinutes(normalWaitTime)}分钟，" +
                        "请耐心等待<font color=\"#F6194F\">(该过程不消耗您的订单时长)</font>"
            )
            binding.l.text = "准备好的账号上号更流畅,重新下单可能花费时间更久。若您不想等待可在10s后进行选择不再等待。"
            val activity = this
            // Observed before getOrderHzHelp is called, so the status it produces reaches
            // onHelperStatusChanged.
            viewModel.getOrderHelperStatus().observe(this, Observer { vo: OrderHelperStatusVO? ->
                onHelperStatusChanged(
                    activity, vo
                )
            })
            viewModel.getOrderHzHelp(orderId)
        }
    }

    override fun onBackPressed() {
        // Back is ignored until canFinish is true; otherwise it finishes and stops AssistUtils.
        if (canFinish) {
            finish()
            AssistUtils.setStop()
        }
    }

    override fun onDestroy() {
        // Stops the timers, the heartbeat and the WS connection before the base class tears down
        // the screen.
        releaseTimers()
        super.onDestroy()
    }

    companion object {
        /**
         * Passed to the base class constructor to inflate the view binding.
         */
        private val BindingInflater: (LayoutInflater) -> ActivityOrderSuccessPreBinding =
            ActivityOrderSuccessPreBinding::inflate
    }
}
