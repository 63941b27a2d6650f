/*
 * Loads one order through OrderDetailVM, shows it, and runs the helper-assist flow and the login
 * guides for it. initEvent wires the clicks and observers and then calls loadOrderDetail, whose
 * result goes to renderOrder. renderOrder stores orderVO first because updatePriceText,
 * updateHelpState and onGameInfoChanged read that field rather than a parameter. The helper panel
 * is switched by updateHelpState, either from helperInfo.helperBtn on each render or from
 * WebSocket messages in registerWSNotification, and those messages can reload the order and so run
 * renderOrder again. The socket, its heartbeat coroutine and the countdown are torn down together
 * by stopWsConnection, on terminal statuses and in onDestroy.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityOrderSuccessBinding
import com.quamedex.zhw.lite.helper.LazyClickListener
import com.quamedex.zhw.lite.helper.getDimen
import com.quamedex.zhw.lite.helper.getResColor
import com.quamedex.zhw.lite.helper.getResDrawable
import com.quamedex.zhw.lite.helper.getResString
import com.quamedex.zhw.lite.helper.gson
import com.quamedex.zhw.lite.helper.lazyExtra
import com.quamedex.zhw.lite.helper.loadCircle
import com.quamedex.zhw.lite.helper.orEmpty
import com.quamedex.zhw.lite.helper.prefs
import com.quamedex.zhw.lite.helper.setupTitleBar
import com.quamedex.zhw.lite.helper.toDoubleSafe
import com.quamedex.zhw.lite.helper.toIntSafe
import com.quamedex.zhw.lite.helper.toast
import com.quamedex.zhw.lite.helper.track
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ws.WS
import com.quamedex.zhw.lite.net.ws.WSHzHelperDataVO
import com.quamedex.zhw.lite.net.ws.WSHzHelperVO
import com.quamedex.zhw.lite.ui.fastlogin.FlImageGuideDialog
import com.quamedex.zhw.lite.ui.fastlogin.FlVideoGuideDialog
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import com.quamedex.zhw.lite.util.DateFormatter
import com.quamedex.zhw.lite.util.SpanUtils
import com.quamedex.zhw.lite.vo.FlGuide
import com.quamedex.zhw.lite.vo.GameInfoVO
import com.quamedex.zhw.lite.vo.OrderVO
import com.quamedex.zhw.lite.widget.guide.GuideBuilder
import com.quamedex.zhw.lite.widget.guide.callback.GuideCallback
import com.quamedex.zhw.lite.widget.guide.shape.HighlightShape
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shenma.merchantassist.AssistUtils
import com.shenma.merchantassist.utils.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * Clicks routed through LazyClickListener arrive in onLazyClick, keyed by view id.
 */
class OrderSuccessActivity : BaseAppCompatActivity<ActivityOrderSuccessBinding>(ActivityOrderSuccessBinding::inflate),
    LazyClickListener {
    private val orderDetailVm by viewModels<OrderDetailVM>()
    private val assistPlanVm by viewModels<OrderAssistPlanBVM>()
    private val orderId by lazyExtra<String>("orderId")
    /**
     * Set only when onGameInfoChanged receives a non-null value, so launching the game or starting
     * auto login before that passes null or an empty package name.
     */
    private var gameInfo: GameInfoVO? = null
    /**
     * The order last passed to renderOrder, read later by the price, helper-state and game-info
     * code.
     */
    var orderVO: OrderVO? = null
    /**
     * Heartbeat coroutine started on a "link" message; cancelled in stopWsConnection.
     */
    private var heartBeatJob: Job? = null
    /**
     * Set when auto login is tapped; after that the help dialog always opens in mode 1.
     */
    private var autoLoginTriggered = false
    /**
     * Images and type from the last non-empty guide, kept so a tap on tv_sh_help can reopen the
     * same guide.
     */
    private var guideImages: ArrayList<String>? = null
    private var guideType: String = ""
    /**
     * Cleared after the first help dialog is shown, so every later dialog opens in mode 1.
     */
    private var helpDialogAvailable = true
    /**
     * Gates AssistUtils.start to one call per successful help request; set back to true when a
     * request succeeds.
     */
    var assistPending = true
    /**
     * Stores the order before anything else because the helpers called below read orderVO, not h1.
     */
    private fun renderOrder(h1: OrderVO?) {
        orderVO = h1
        binding.g.d.text = h1?.zh.orEmpty()
        binding.g.f.text = h1?.mm.orEmpty()
        binding.d.g.text = DateFormatter.format(h1?.stimer.orEmpty(), "HH:mm")
        binding.d.f.text = DateFormatter.format(h1?.stimer.orEmpty(), "yyyy-MM-dd")

        binding.d.e.text = DateFormatter.format(h1?.etimer.orEmpty(), "HH:mm")
        binding.d.d.text = DateFormatter.format(h1?.etimer.orEmpty(), "yyyy-MM-dd")
        // For example an orderTime of 7200 gives 2 and shows "··· 2小时 ···".
        val hour = h1?.orderTime?.div(3600)
        binding.d.c.text = "··· ${hour}小时 ···"

        val imgHeader = binding.c.c
        imgHeader.loadCircle(this, h1?.imgurl, 8)
        binding.c.e.text = h1?.pn.orEmpty()
        binding.c.d.text = StringBuilder().apply {
            append(h1?.gameName.orEmpty())
            append("/")
            append(h1?.zoneName.orEmpty())
            append("/")
            append(h1?.gameServerName.orEmpty())
        }.toString()
        binding.c.h.text = String.format("%.2f", h1?.pm.toDoubleSafe()) + "元"
        binding.c.g.text = String.format("%.2f", h1?.hongbaoUseMoney.toDoubleSafe()) + "元"

        // updatePriceText adds bzmoney to the total only when it is positive; it reads the amounts
        // from orderVO, set above.
        if (h1?.bzmoney.toDoubleSafe() > 0) {
            updatePriceText(true)
        } else {
            updatePriceText(false)
        }
        // 3:自动登录
        if (h1?.shfs.toIntSafe() == 3) {
            binding.g.c.visibility = View.GONE
            binding.m.text = getResString(R.string.text_auto_login_info)
            binding.e.d.text = "点击\n一键上号"
            (getResDrawable(R.drawable.icon_auto_login2)).let { drawable ->
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.e.d.setCompoundDrawables(null, drawable, null, null)
            }
            // Only this gid gets its own step texts; every other game in this branch gets the
            // shared texts below.
            if (h1?.gid == "926") {
                binding.e.c.text = "打开游戏注销账号"
                binding.e.d.text = "唤起QQ授权登录"
                binding.e.e.text = "点击开始游戏"
            } else {
                binding.e.c.text = "进入订单详情"
                binding.e.d.text = "点击一键上号"
                binding.e.e.text = "启动游戏自动登录"
            }
        } else {
            binding.g.c.visibility = View.VISIBLE
            binding.m.text = "请打开“${h1?.gameName!!}”，用下方账号密码完成登录"
            binding.e.c.text = "进入订单详情"
            binding.e.d.text = "获得账号密码"
            binding.e.e.text = "启动游戏"
            (getResDrawable(R.drawable.icon_sh_pwd2)).let { drawable ->
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.e.d.setCompoundDrawables(null, drawable, null, null)
            }
        }
        // Read once here and captured by the click listener, so the dialog mode uses the status
        // from this render.
        val accountSpeedStatus = h1?.accountSpeedStatus.toIntSafe()
        // Null when helperInfo is null, which falls to the "un" branch.
        val helperBtn = h1?.helperInfo?.let { it.helperBtn.toIntSafe() }
        when (helperBtn) {
            1 -> {
                updateHelpState("start")
                // Mode chosen for the dialog: 1 if the speed status is 0, auto login was tapped or
                // a dialog was already shown; otherwise status 1 gives 4, 2 gives 3 and any other
                // value gives 1.
                binding.f.l.setOnClickListener {
                    "order_hz_help1".track()
                    val dialog = OrderHzHelpDialog.newInstance(
                        h1?.helperInfo, if (
                            accountSpeedStatus == 0 ||
                            autoLoginTriggered ||
                            !helpDialogAvailable
                        ) 1 else
                            when (accountSpeedStatus) {
                                1 -> 4
                                2 -> 3
                                else -> 1
                            }
                    )
                    dialog.setConfirmCallback {
                        "order_hz_help2".track()
                        // Loading is shown until the request result arrives and hidden whatever
                        // the result.
                        loadingLiveData.postValue(true)
                        orderDetailVm.requestHzHelp(userToken, orderId)
                            .observe(this@OrderSuccessActivity) { res ->
                                loadingLiveData.postValue(false)
                                if (res.isSuccess) {
                                    // Re-arms assistPending so the next status-1 socket message
                                    // may start AssistUtils again.
                                    assistPending = true
                                    OrderHzHelpDialog.newInstance(h1?.helperInfo, 2)
                                        .showSafely(supportFragmentManager)
                                    // Subscribes to socket updates only after the request
                                    // succeeds.
                                    registerWSNotification()
                                } else
                                    toast(res.message)
                            }
                    }
                    dialog.showSafely(supportFragmentManager)
                    // Cleared after the first show, so later taps fall into mode 1.
                    helpDialogAvailable = false
                }
            }
            2 -> {
                updateHelpState("ing")
                // A render while help is already in progress resumes listening on the socket.
                registerWSNotification()
            }
            3 -> {
                updateHelpState("end")
            }
            else -> {
                updateHelpState("un")
            }
        }
        // Runs on every render, including re-renders after socket-triggered reloads.
        orderDetailVm.checkAndUploadToolsLog(
            this,
            h1?.gameid!!,
            h1.autoLogin.toIntSafe() == 1,
            h1.id!!
        )
        orderDetailVm.requestShHelpImages(h1.gid!!, h1.actId!!)
    }

    /**
     * Sets the helper panel for a state string, then lets the helperInfo status fields override
     * texts or visibility. Any string other than the four handled skips the first block and only
     * runs the override checks.
     */
    private fun updateHelpState(state: String) {
        when (state) {
            "start" -> {
                // "start": binding.f.i and binding.f.h shown, the other three hidden.
                binding.f.i.visibility = View.VISIBLE
                binding.f.h.visibility = View.VISIBLE
                binding.f.f.visibility = View.GONE
                binding.f.e.visibility = View.GONE
                binding.f.g.visibility = View.GONE
            }
            "ing" -> {
                // "ing": binding.f.i and binding.f.f visible together is also the condition
                // onBackPressed checks before asking to confirm leaving.
                binding.h.visibility = View.GONE
                binding.f.i.visibility = View.VISIBLE
                binding.f.f.visibility = View.VISIBLE
                binding.f.h.visibility = View.GONE
                binding.f.e.visibility = View.GONE
                binding.f.g.visibility = View.GONE
                binding.f.n.text = "号主处理中，请勿退出此页面，预计时间" + orderVO?.helperInfo?.configWaitTime.toIntSafe() + "分钟，请耐心等待"
            }
            "end" -> {
                binding.f.i.visibility = View.VISIBLE
                binding.f.e.visibility = View.VISIBLE
                binding.f.f.visibility = View.GONE
                binding.f.h.visibility = View.GONE
                binding.f.g.visibility = View.GONE
                binding.f.j.text = "号主协助成功，请退出游戏后重新点击启动游戏！"
                // Shows binding.f.d with the time only when orderFixStatus is 1 and orderFixTime
                // is non-zero.
                if (orderVO?.helperInfo?.orderFixStatus.toIntSafe() == 1 && orderVO?.helperInfo?.orderFixTime.toIntSafe() != 0) {
                    binding.f.d.visibility = View.VISIBLE
                    binding.f.k.text = orderVO?.helperInfo?.orderFixTime.toIntSafe().toString()
                } else
                    binding.f.d.visibility = View.GONE
            }
            "un" -> {
                // Only hides binding.f.i; the checks below may show it again.
                binding.f.i.visibility = View.GONE
            }
        }
        // Runs after the state block, so its visibility changes win; for example "un" followed by
        // authHelperTipsStatus 1 makes binding.f.i visible again.
        if (orderVO?.helperInfo?.authNotifyStatus.toIntSafe() == 240) {
            // Only the first span is coloured, because setForegroundColor applies to the text
            // appended just before it.
            binding.f.o.text = SpanUtils().apply {
                append("处理失败")
                setForegroundColor(this@OrderSuccessActivity.getResColor(R.color.color_df_theme_primary))
                append("，请先启动游戏，上号成功后，再点击申请号主协助")
            }.build()
        } else {
            if (orderVO?.helperInfo?.authHelperTipsStatus.toIntSafe() == 1) {
                binding.f.i.visibility = View.VISIBLE
                binding.f.h.visibility = View.GONE
                binding.f.f.visibility = View.GONE
                binding.f.e.visibility = View.GONE
                binding.f.g.visibility = View.VISIBLE
                binding.f.m.text = "号主未能及时协助，您可手动发起投诉"

            } else if (orderVO?.helperInfo?.authHelperTipsStatus.toIntSafe() == 2) {
                binding.f.o.text = "号主未能及时协助，您可再次尝试申请"
            } else {
                binding.f.o.text = "游戏过程中出现账号问题，请申请号主协助解决。协助完成将会补偿${orderVO?.helperInfo?.configFixTime.toIntSafe()}分钟的上号时间"
            }
        }
    }

    /**
     * Total shown is pm, plus bzmoney when asked, minus hongbaoUseMoney when positive, rounded
     * half up to two decimals.
     */
    private fun updatePriceText(bizMoney: Boolean) {
        var price = orderVO?.pm.toDoubleSafe()
        if (bizMoney) {
            price += orderVO?.bzmoney.toDoubleSafe()
        }
        val hb = orderVO?.hongbaoUseMoney.toDoubleSafe()
        if (hb > 0.0) {
            // For example pm 10, bzmoney 2.5 and hongbaoUseMoney 3 give 12.5 − 3 = 9.5, shown as
            // "9.50元".
            binding.c.f.text = BigDecimal(price - hb).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString() + "元"
        } else {
            binding.c.f.text = BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString() + "元"
        }
    }

    /**
     * Shows the highlight over binding.j only while the pref is still true; it is stored false
     * once shown, so it appears a single time.
     */
    private fun showAutoShGuide() {
        if (prefs.get("app_guide_order_success_auto_sh", true) as Boolean) {
            GuideBuilder(this).apply {
                setBgColor(Color.parseColor("#99000000"))
                setAutoDismiss(true)
                setOnShowListener {
                    this.addHighlight(
                        binding.j,
                        R.layout.layout_guide_kssh1,
                        object : GuideCallback() {
                            override fun onShown(
                                l: Float,
                                t: Float,
                                rectF: RectF,
                                marginInfo: GuideBuilder.MarginInfo
                            ) {
                                // Places the guide layout below the highlighted view, offset by
                                // its height plus dp10.
                                marginInfo.bottom = 0F
                                marginInfo.top = rectF.height() +
                                    this@OrderSuccessActivity.getDimen(R.dimen.dp10)
                            }
                        },
                        HighlightShape(
                            0F, 0F,
                            15F,
                            this@OrderSuccessActivity.getDimen(R.dimen.dp38),
                            this@OrderSuccessActivity.getDimen(R.dimen.dp38)
                        )
                    )
                    show()
                    // Written inside the show listener, so the flag only changes if the guide is
                    // actually shown.
                    prefs.put("app_guide_order_success_auto_sh", false)
                }
            }
        }
    }

    /**
     * Same once-only pattern as showAutoShGuide, highlighting binding.g.c with its own pref key.
     */
    private fun showMwShGuide() {
        if (prefs.get("app_guide_order_success_mw_sh", true) as Boolean) {
            GuideBuilder(this).apply {
                setBgColor(Color.parseColor("#99000000"))
                setAutoDismiss(true)
                setOnShowListener {
                    this.addHighlight(
                        binding.g.c,
                        R.layout.layout_guide_mwsh1,
                        object : GuideCallback() {
                            override fun onShown(
                                l: Float,
                                t: Float,
                                rectF: RectF,
                                marginInfo: GuideBuilder.MarginInfo
                            ) {
                                // Left margin is fixed at dp20; right margin grows by the
                                // highlight's top plus its height.
                                marginInfo.left = this@OrderSuccessActivity.getDimen(R.dimen.dp20)
                                marginInfo.right = rectF.top + rectF.height() + marginInfo.right
                            }
                        },
                        HighlightShape(
                            0F,
                            0F,
                            15F,
                            this@OrderSuccessActivity.getDimen(R.dimen.dp10),
                            this@OrderSuccessActivity.getDimen(R.dimen.dp10)
                        )
                    )
                    show()
                    prefs.put("app_guide_order_success_mw_sh", false)
                }
            }
        }
    }

    /**
     * Installs the message listener and then starts the connection. Each message is parsed into
     * WSHzHelperVO; data may be null, so its fields fall back to empty or zero.
     */
    private fun registerWSNotification() {
        WS.listenerOnReceiver { json ->
            val vo = gson.fromJson(json, WSHzHelperVO::class.java)
            val data: WSHzHelperDataVO? = vo.data
            if (vo.action == "link") {
                // A "link" message starts a heartbeat every 3 seconds carrying the session id and
                // the order's unlockCode.
                heartBeatJob = lifecycleScope.launch {
                    var i = 0
                    while (i < Int.MAX_VALUE) {
                        i++
                        WS.sendHeartBeat(
                            orderDetailVm.buildWsHelperMessage(
                                data?.sessionId.orEmpty(),
                                orderVO?.unlockCode
                            )
                        )
                        delay(3 * 1000)
                    }
                }
            }
            // Status 1 keeps help in progress, 2 and 6 end the socket and reload the order, 3 and
            // 4 show the message and close the page; other statuses are ignored.
            if (vo.action == "order_helper") {
                when (vo.status) {
                    1 -> {
                        updateHelpState("ing")
                        val helperId = data?.helperId.orEmpty()
                        val authType = data?.authType.toIntSafe()
                        // Starts AssistUtils only when a help request is pending, a helper id is
                        // present and authType is 2 or 3.
                        if (assistPending &&
                            helperId.isNotEmpty()
                            && (authType == 2 || authType == 3)
                        ) {
                            LogUtils.setDebug(false)
                            AssistUtils.start(
                                this@OrderSuccessActivity,
                                Api.NEW_DOMAIN + "/",
                                213,
                                "2.1.3",
                                "400100200",
                                orderVO?.unlockCode,
                                helperId
                            )
                            // Cleared so later status-1 messages don't start it again until a new
                            // request succeeds.
                            assistPending = false
                        }
                        // Countdown gets 3 extra seconds, for example cutDownTime 60 gives 63000
                        // ms; when it ends the socket is stopped and the order reloaded.
                        val duration = (data?.cutDownTime.toIntSafe() + 3) * 1000L
                        binding.f.c.start(duration.toLong()) {
                            stopWsConnection()
                            loadOrderDetail()
                        }
                    }
                    2, 6 -> {
                        stopWsConnection()
                        loadOrderDetail()
                    }
                    3, 4 -> {
                        toast(vo.message)
                        finish()
                    }
                }
            }
        }
        WS.startWSConnection()
    }

    /**
     * Stops the heartbeat, the countdown and the socket together; called even when none was
     * started, since heartBeatJob is null-checked.
     */
    private fun stopWsConnection() {
        heartBeatJob?.cancel()
        binding.f.c.stop()
        WS.stopConnection()
    }

    /**
     * Fetches the order (passing 213) and hands a successful result to renderOrder; failures only
     * show the message.
     */
    private fun loadOrderDetail() {
        loadingLiveData.value = true
        orderDetailVm.requestOrderDetail2(userToken, orderId, 213).observe(this) { res ->
            // The loading flag is cleared whatever the response.
            loadingLiveData.value = false
            if (res.isSuccess) {
                renderOrder(res.data)
            } else
                toast(res.message)
        }
    }


    /**
     * Null shows binding.h and binding.k and leaves the stored gameInfo unchanged.
     */
    private fun onGameInfoChanged(gameInfo: GameInfoVO?) {
        if (gameInfo == null) {
            binding.h.visibility = View.VISIBLE
            binding.k.visibility = View.VISIBLE
            return
        }
        this.gameInfo = gameInfo
        binding.h.visibility = View.VISIBLE
        binding.k.visibility = View.VISIBLE
        // Branches on the stored orderVO, so a null order takes the else branch.
        if (orderVO?.shfs == 3) {
            binding.l.visibility = View.GONE
            binding.j.visibility = View.VISIBLE
            showAutoShGuide()
        } else {
            binding.j.visibility = View.GONE
            binding.l.visibility = View.VISIBLE
            showMwShGuide()
        }
    }

    /**
     * Hides binding.e.f when the guide or its image list is missing or empty; otherwise keeps the
     * type and list for the tv_sh_help tap.
     */
    private fun onGuideChanged(guide: FlGuide?) {
        if (guide == null) {
            binding.e.f.visibility = View.GONE
            return
        }
        val imgs = guide.imgs
        if (imgs.isNullOrEmpty()) {
            binding.e.f.visibility = View.GONE
            return
        }
        binding.e.f.visibility = View.VISIBLE
        guideType = guide.type.orEmpty()
        guideImages = imgs
        if (guideType == "1") {
            // Type "1" images are preloaded into Glide's disk cache so the dialog can show them
            // without waiting.
            imgs.forEach { url ->
                Glide.with(this@OrderSuccessActivity)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload()
            }
            // The dialog opens by itself only when guideFlag is 1 and the activity isn't
            // finishing.
            if (guide.guideFlag.toIntSafe() == 1)
                if (!isFinishing)
                    FlImageGuideDialog.newInstance(imgs)
                        .showSafely(supportFragmentManager)
        }
        // Type "3" hands the same list to the video dialog, with no preloading.
        if (guideType == "3" && guide.guideFlag.toIntSafe() == 1) {
            if (!isFinishing)
                FlVideoGuideDialog.newInstance(imgs)
                    .showSafely(supportFragmentManager)
        }
    }

    /**
     * Copies whatever binding.g.d currently shows, as set by renderOrder.
     */
    private fun copyAccount() {
        val clipboard: ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("zhw", binding.g.d.text)
        clipboard.setPrimaryClip(clip)
        toast("复制成功")
    }

    private fun copyPassword() {
        val clipboard: ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("zhw", binding.g.f.text)
        clipboard.setPrimaryClip(clip)
        toast("复制成功")
    }

    /**
     * Closes the page on the event whatever value it carries.
     */
    private fun onAutoLoginClose(s: Boolean?) {
        finish()
    }

    override fun initEvent() {
        binding.g.e.setOnClickListener { copyAccount() }
        binding.g.g.setOnClickListener { copyPassword() }
        binding.i.setClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                onBackPressed()
            }
        })
        // Observers are attached before the first load starts.
        LiveEventBus.get("auto_login_notification_close", Boolean::class.java)
            .observe(this) { s -> onAutoLoginClose(s) }
        orderDetailVm.run {
            gameInfoLiveData.observe(this@OrderSuccessActivity) { gameInfo ->
                onGameInfoChanged(gameInfo)
            }
            flGuideLiveData.observe(this@OrderSuccessActivity) { guide ->
                onGuideChanged(guide)
            }
        }
        loadOrderDetail()
    }

    override fun initView() {
        binding.i.setupTitleBar(this)
    }

    /**
     * Ignores the dark and defaultFits arguments and always passes true and false.
     */
    override fun overrideStatusBar(
        dark: Boolean,
        defaultFits: Boolean,
        defaultColor: Int
    ) {
        super.overrideStatusBar(true, false, defaultColor)
    }

    override fun onBackPressed() {
        // Both views visible matches the "ing" panel; leaving then asks first, and confirming
        // stops AssistUtils before finishing.
        if (binding.f.i.visibility == View.VISIBLE && binding.f.f.visibility == View.VISIBLE) {
            CommonTipBtn2Dialog.newInstance().apply {
                setTitleText("离开此页面可能会造成号主协助失败，是否离开？")
                setConfirmButton("离开") {
                    it.dismissSafely()
                    AssistUtils.setStop()
                    finish()
                }
                setCancelButton("取消") {
                    it.dismissSafely()
                }
            }.showSafely(supportFragmentManager)
        } else {
            finish()
        }
    }

    override fun onClick(v: View) {
        // Routes clicks through LazyClickListener's default onClick, which leads to onLazyClick.
        super<LazyClickListener>.onClick(v)
    }

    /**
     * Tears down the socket before the base class destroys the activity.
     */
    override fun onDestroy() {
        stopWsConnection()
        super.onDestroy()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            // Opens the detail page for this order and closes this one.
            R.id.tv_order_detail_both -> {
                "zhwliteordersuccessdesc".track()
                startActivity(
                    Intent(
                        this,
                        OrderDetailActivity::class.java
                    ).putExtra("orderId", orderVO?.id!!)
                )
                finish()
            }
            R.id.tv_play_game_both -> {
                "zhwliteordersuccesslaunch".track()
                // Empty when gameInfo or its package info is missing.
                val gameInfoBaoName = gameInfo?.game_package_info?.bao_name.orEmpty()
                try {
                    val intent = packageManager?.getLaunchIntentForPackage(gameInfoBaoName)?.apply {
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    // a missing launch intent makes this throw, which shows the failure toast
                    startActivity(intent)
                } catch (e: Exception) {
                    toast("启动游戏失败，或未检测到游戏")
                    e.printStackTrace()
                }
            }
            // With no order yet, only the toast is shown and autoLoginTriggered stays unchanged.
            R.id.tv_auto_login -> {
                orderVO?.let { order ->
                    autoLoginTriggered = true
                    orderDetailVm.startGameFlow(
                        supportFragmentManager,
                        userToken,
                        orderId,
                        gameInfo,
                        order
                    )
                } ?: toast("订单信息异常，暂时无法启动游戏，请重新打开页面")
            }
            // Reopens the guide last stored by onGuideChanged; nothing happens before a non-empty
            // guide arrives or for types other than "1" and "3".
            R.id.tv_sh_help -> {
                guideImages?.let {
                    if (guideType == "1")
                        FlImageGuideDialog.newInstance(it)
                            .showSafely(supportFragmentManager)
                    if (guideType == "3")
                        FlVideoGuideDialog.newInstance(it)
                            .showSafely(supportFragmentManager)
                }
            }
        }
    }
}
