/*
 * Loads one order by id, renders it into many sub-layouts, and wires the actions that change the
 * order and reload it. loadOrder fetches through OrderDetailVM, and render writes every field
 * while keeping orderVO and the complaint flags for the title-bar listener and the action
 * handlers. Game info arrives separately on vm.gameInfoLiveData and decides whether the one-tap
 * login button shows. Bus events, a help request and a repair submission all lead to loadOrder, so
 * after a successful change the screen is redrawn from the server's reply.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityOrderDetailBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import com.quamedex.zhw.lite.vo.GameInfoVO
import com.quamedex.zhw.lite.vo.OrderVO
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Order detail ("orderId" extra): state and time left, account and password of a running order,
 * login steps, money and order info; renew, one-tap login, repair, owner help, and the complaint
 * entry on the title bar (OrderDetailTitleBarListener).
 */
class OrderDetailActivity : BaseAppCompatActivity<ActivityOrderDetailBinding>(OrderDetailBindingInflater) {

    val vm by viewModels<OrderDetailVM>()
    /**
     * Read once from the intent; a missing extra becomes an empty string and is sent as such.
     */
    val orderId: String by lazy { intent.getStringExtra("orderId").orEmpty() }
    /**
     * Null until the first successful load; the handlers that need it return early until then.
     */
    var orderVO: OrderVO? = null
        private set

    /** A complaint is only possible while the order runs; blockedMessage tells why not. */
    var isComplaintBlocked = true
        private set
    /**
     * Before the first load, the complaint entry is blocked with this waiting text; render
     * replaces it with null or the not-running reason.
     */
    var blockedMessage: String? = "等待订单加载完成，暂无法投诉"
        private set
    /**
     * The last value of vm.gameInfoLiveData, passed on to the one-tap login flow, which may
     * receive null.
     */
    private var gameInfo: GameInfoVO? = null

    override fun initView() {
        binding.titleBar.setTitleBarListener(OrderDetailTitleBarListener(this))
        binding.titleBar.setTitle("订单详情")
        // Always shown: the complaint entry (OrderDetailTitleBarListener.onRightClick) tells why it is blocked.
        binding.titleBar.setRightIcon(R.drawable.icon_order_complaint)
    }

    override fun initEvent() {
        binding.layoutMwzm.accountCopyText.setOnClickListener { copy(binding.layoutMwzm.accountText.text) }
        binding.layoutMwzm.passwordCopyText.setOnClickListener { copy(binding.layoutMwzm.passwordText.text) }
        binding.layoutOrderInfo.unlockCopy.setOnClickListener { copy(binding.layoutOrderInfo.unlockCode.text) }
        binding.layoutOrderAction.tvRenew.setOnClickListener { renew() }
        binding.layoutOrderAction.tvAutoLogin.setOnClickListener {
            val order = orderVO ?: return@setOnClickListener
            // The click does nothing until an order has been loaded.
            vm.startGameFlow(supportFragmentManager, userToken, orderId, gameInfo, order)
        }
        binding.layoutHzHelp.tvHelpApply.setOnClickListener { applyHelp() }
        vm.gameInfoLiveData.observe(this) { info ->
            gameInfo = info
            // Shown only when game info exists and the last rendered order is running. render
            // hides the button again on each reload, so it reappears only when gameInfoLiveData
            // emits.
            binding.layoutOrderAction.tvAutoLogin.visibility =
                if (info != null && orderVO?.orderStatus == 0) View.VISIBLE else View.GONE
        }
        // Any order change posted on the bus reloads the detail, whatever the Boolean carries.
        LiveEventBus.get("order_state_change", Boolean::class.java).observe(this) { loadOrder() }
        // 200 comes from the repair offer of the complaint page, -100 from a filed complaint.
        LiveEventBus.get("order_recall_detail_state", Int::class.java).observe(this) { state ->
            when (state) {
                200 -> submitRepair()
                -100 -> loadOrder()
            }
        }
        loadOrder()
    }

    private fun loadOrder() {
        loadingLiveData.value = true
        vm.requestOrderDetail2(userToken, orderId, 213).observe(this) { result ->
            loadingLiveData.value = false
            // A reply that succeeds but has no data is treated like a failure and only shows a
            // toast.
            if (result.isSuccess && result.data != null) {
                render(result.data!!)
            } else {
                AppUtils.showToast(result.message)
            }
        }
    }

    private fun render(vo: OrderVO) {
        orderVO = vo
        val running = vo.orderStatus == 0
        // Every status but 0 blocks complaints, including 1, when a complaint is already running.
        isComplaintBlocked = !running
        blockedMessage = if (running) null else "只有进行中的订单可以投诉"
        binding.tvOrderStatus.text = when (vo.orderStatus) {
            0 -> "进行中"
            1 -> "投诉中"
            2 -> "已完成"
            3 -> "已撤单"
            else -> ""
        }
        // The remaining time is computed only while rendering, so it does not count down while the
        // page stays open.
        binding.tvOrderStatusDesc.text = if (running) remainText(vo.etimer.orEmpty()) else ""

        // Account and password only while the order runs; one-tap login accounts (shfs 3) hide them.
        binding.layoutMwzm.container.visibility = if (running && vo.shfs != 3) View.VISIBLE else View.GONE
        binding.layoutMwzm.accountText.text = vo.zh.orEmpty()
        binding.layoutMwzm.passwordText.text = vo.mm.orEmpty()
        binding.layoutMwzm.repairText.visibility = View.GONE
        binding.layoutShFlow.container.visibility = if (running) View.VISIBLE else View.GONE
        // shfs 3 switches the three login steps to the one-tap wording.
        binding.layoutShFlow.sh1Text.text = if (vo.shfs == 3) "点击一键上号" else "复制账号密码"
        binding.layoutShFlow.sh2Text.text = "启动游戏"
        binding.layoutShFlow.sh3Text.text = if (vo.shfs == 3) "自动登录" else "输入账号密码登录"

        binding.layoutTimeLine.startTime.text = part(vo.stimer, "HH:mm")
        binding.layoutTimeLine.startDate.text = part(vo.stimer, "yyyy-MM-dd")
        binding.layoutTimeLine.endTime.text = part(vo.etimer, "HH:mm")
        binding.layoutTimeLine.endDate.text = part(vo.etimer, "yyyy-MM-dd")
        // orderTime is in seconds and truncated to whole hours: 7200 shows 2小时, and 5400 shows
        // 1小时.
        binding.layoutTimeLine.accountTimeLong.text = "··· ${vo.orderTime / 3600}小时 ···"
        binding.layoutTimeLine.quickLoginRepair.visibility = View.GONE

        Glide.with(this).load(vo.imgurl).into(binding.layoutInfo.accountLogo)
        binding.layoutInfo.accountTitle.text = vo.pn.orEmpty()
        binding.layoutInfo.accountTag.text = listOf(vo.gameName, vo.zoneName, vo.gameServerName)
            .filter { !it.isNullOrEmpty() }.joinToString("/")
        val rent = AppUtils.toDoubleOrZero(vo.pm)
        val deposit = AppUtils.toDoubleOrZero(vo.bzmoney)
        val redPacket = AppUtils.toDoubleOrZero(vo.hongbaoUseMoney)
        binding.layoutInfo.orderMoney.text = money(rent)
        binding.layoutInfo.youhuiMoney.text = "-" + money(redPacket)
        binding.layoutInfo.yajinLine.visibility = if (deposit > 0) View.VISIBLE else View.GONE
        binding.layoutInfo.yajinMoney.text = money(deposit)
        // The paid amount comes from OrderVO.paidMoney, not from the three values above.
        binding.layoutInfo.payMoney.text = money(vo.paidMoney())
        binding.layoutInfo.returnMoneyLayout.visibility = View.GONE
        binding.layoutInfo.returnServiceLayout.visibility = View.GONE

        binding.layoutOrderInfo.orderId.text = vo.id.orEmpty()
        binding.layoutOrderInfo.orderPayTime.text = vo.stimer.orEmpty()
        binding.layoutOrderInfo.orderStartTime.text = vo.stimer.orEmpty()
        binding.layoutOrderInfo.orderEndTime.text = vo.etimer.orEmpty()
        binding.layoutOrderInfo.unlockCodeLayout.visibility = if (vo.unlockCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.layoutOrderInfo.unlockCode.text = vo.unlockCode.orEmpty()

        binding.layoutOrderAction.tvRenew.text = if (running) "续租" else "再次租用"
        // Renew shows for a running order; a finished one offers renting again only when actStatus
        // is 0.
        binding.layoutOrderAction.tvRenew.visibility = if (running || vo.actStatus == 0) View.VISIBLE else View.GONE
        binding.layoutOrderAction.tvAutoLogin.visibility = View.GONE
        renderHelp(vo)

        // The tools log check runs only for running one-tap orders, and autoLogin 1 is read as
        // true.
        if (running && vo.shfs == 3) {
            vm.checkAndUploadToolsLog(this, vo.gameid.orEmpty(), vo.autoLogin == 1, vo.id.orEmpty())
        }
        // The repair check is launched on every render, so each reload repeats it.
        lifecycleScope.launch { RepairEntryCheck(this@OrderDetailActivity, vo).checkQuickAutoLogin() }
    }

    /** helper_btn 1 offers owner help, 2 means it is running, 3 that it is done. */
    private fun renderHelp(vo: OrderVO) {
        // Without helperInfo, helpBtn is 0, which hides the whole help block.
        val helpBtn = vo.helperInfo?.helperBtn ?: 0
        // The block needs a running order. State 1 shows the apply row, state 2 the in-progress
        // row, and state 3 neither row, only the tip.
        binding.layoutHzHelp.root.visibility = if (vo.orderStatus == 0 && helpBtn in 1..3) View.VISIBLE else View.GONE
        binding.layoutHzHelp.rlHelpApply.visibility = if (helpBtn == 1) View.VISIBLE else View.GONE
        binding.layoutHzHelp.rlHelpIng.visibility = if (helpBtn == 2) View.VISIBLE else View.GONE
        binding.layoutHzHelp.tvHelpTip.text = when (helpBtn) {
            2 -> "号主处理中，预计${vo.helperInfo?.configWaitTime ?: 0}分钟，请耐心等待"
            3 -> "号主协助成功，请退出游戏后重新登录"
            else -> "游戏过程中出现账号问题，可申请号主协助"
        }
    }

    private fun applyHelp() {
        val vo = orderVO ?: return
        val dialog = OrderHzHelpDialog.newInstance(vo.helperInfo, 1)
        // The help request is sent only after the user confirms in the dialog; on success the
        // order reloads to show the new help state.
        dialog.setConfirmCallback {
            loadingLiveData.value = true
            vm.requestHzHelp(userToken, orderId).observe(this) { result ->
                loadingLiveData.value = false
                AppUtils.showToast(result.message)
                if (result.isSuccess) loadOrder()
            }
        }
        dialog.showSafely(supportFragmentManager)
    }

    /** Renewal (running order) or a new rent of the same account, through the order panel. */
    private fun renew() {
        val vo = orderVO ?: return
        // Without an actId, neither a renewal nor a new rent can start, so nothing happens.
        val actId = vo.actId ?: return
        // A running order passes its id so the panel renews it; otherwise an empty id makes it a
        // new rent. showDetail false skips the detail page and requires login.
        AccountDetailDialog.newInstance(actId, if (vo.orderStatus == 0) orderId else "", "order_detail_page", showDetail = false)
            .showSafely(supportFragmentManager)
    }

    /** The repair entry: a new password or login for one-tap accounts. */
    fun goToRepair() {
        CommonTipBtn2Dialog.newInstance()
            .setTitleText("若上号遇到问题，可提交修复，我们将为您重置上号信息")
            .setConfirmButton("提交修复") {
                // Confirm closes the tip before the repair request starts.
                it.dismissSafely()
                submitRepair()
            }
            .setCancelButton("取消", DismissTipAction)
            .showSafely(supportFragmentManager)
    }

    private fun submitRepair() {
        lifecycleScope.launch {
            loadingLiveData.value = true
            // submitRepair suspends until the reply, so the loading indicator covers the whole
            // request; orderVO may still be null here.
            val result = RepairEntryCheck(this@OrderDetailActivity, orderVO).submitRepair()
            loadingLiveData.value = false
            AppUtils.showToast(result.message)
            if (result.isSuccess) loadOrder()
        }
    }

    private fun copy(text: CharSequence) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("zhw", text))
        AppUtils.showToast("复制成功")
    }

    /**
     * Two decimals, so 12.5 becomes "12.50元".
     */
    private fun money(value: Double) = String.format(Locale.CHINA, "%.2f元", value)

    /** A part of a "yyyy-MM-dd HH:mm:ss" time, or the text itself when it does not parse. */
    private fun part(time: String?, pattern: String): String = try {
        // Null reaches the parser as an empty string, fails, and so shows as empty.
        SimpleDateFormat(pattern, Locale.CHINA).format(SimpleDateFormat(TIME, Locale.CHINA).parse(time.orEmpty())!!)
    } catch (e: Exception) {
        time.orEmpty()
    }

    private fun remainText(end: String): String {
        // Minutes left, truncated, so 59 seconds left gives 0.
        val left = try {
            (SimpleDateFormat(TIME, Locale.CHINA).parse(end)!!.time - System.currentTimeMillis()) / 60_000
        } catch (e: Exception) {
            // An end time that does not parse leaves the description empty.
            return ""
        }
        // Example: 135 minutes left shows 剩余2小时15分钟, 45 minutes shows 剩余45分钟, and 0 or less shows
        // the ending text.
        if (left <= 0) return "订单即将结束"
        return if (left >= 60) "剩余${left / 60}小时${left % 60}分钟" else "剩余${left}分钟"
    }

    companion object {
        /**
         * The pattern of the order's time texts, used by part and remainText.
         */
        private const val TIME = "yyyy-MM-dd HH:mm:ss"
    }
}
