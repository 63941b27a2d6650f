package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quamedex.zhw.lite.event.OrderFailEvent
import com.quamedex.zhw.lite.event.OrderLimitEvent
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import com.quamedex.zhw.lite.ui.personinfo.PayPasswordDialog
import com.quamedex.zhw.lite.vo.FaceVerifyVO
import com.quamedex.zhw.lite.vo.OrderSuccessVO
import com.quamedex.zhw.lite.vo.ProcessSuspendOrderVO
import com.quamedex.zhw.lite.vo.RenterDetailVO
import com.quamedex.zhw.lite.vo.RenterHongBaoVO
import com.quamedex.zhw.lite.vo.StatOrderSuccessVO
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * State and steps of the order panel (PlaceOrderDialogActivity + PlaceOrderFragment): price and red
 * packet, then the order flow: real-name check, account health, liveness, wallet (recharge when
 * short), pay password, add or renew the order, and the page that follows.
 */
class PlaceOrderVM : BaseViewModel() {

    /** What the panel has chosen so far; PlaceOrderFragment keeps it up to date. */
    class RenterControl {
        var renterHours = 1
        var leastHours = 1
        var mostHours = 1
        var rentYaJinMoney = 0.0
        var rentFactMoney = 0.0
        var rentHongBaoMoney = 0.0
        var isSelectSetMeal = false
        var renterHongBaoVO: RenterHongBaoVO? = null
        var envInfoVO: RenterHongBaoVO.EnvInfo? = null
    }

    val renterControl = RenterControl()
    var renterDetail: RenterDetailVO? = null
        private set
    val redPacketLive = MutableLiveData<RenterHongBaoVO?>()
    val verifyIdLive = MutableLiveData<String>()
    val faceVerifyLive = MutableLiveData<FaceVerifyVO>()

    private var orderId = ""
    private var pageFrom = ""
    private var diamondId = 0
    private var doubleZone = 0
    private var freePlay = false
    private var freePlayId = ""
    private var searchRecord: StatOrderSuccessVO? = null
    private var password = ""
    /**
     * The panel sets this while a flow runs; placeRentOrder ignores taps while it is true.
     */
    private var placingOrder = false
    /**
     * The amount of the current attempt, fixed when the rent button is pressed.
     */
    private var payMoney = 0.0
    private val gson = Gson()

    /** Reads the order panel's extras; a non-empty orderId makes the order a renewal. */
    fun init(intent: Intent) {
        // Null when the extra is missing; PlaceOrderDialogActivity then closes.
        renterDetail = intent.getSerializableExtra("renterDetailVO") as RenterDetailVO?
        orderId = intent.getStringExtra("orderId").orEmpty()
        pageFrom = intent.getStringExtra("pageFrom").orEmpty()
        diamondId = intent.getIntExtra("diamondId", 0)
        doubleZone = intent.getIntExtra("from_double_zone", 0)
        freePlay = intent.getBooleanExtra("isFreePlay", false)
        freePlayId = intent.getStringExtra("freePlayId").orEmpty()
        searchRecord = intent.getSerializableExtra("searchRecord") as StatOrderSuccessVO?
    }

    fun renterDetail(): RenterDetailVO? = renterDetail

    fun token(): String = getToken()

    fun isFreePlay(): Boolean = freePlay

    fun isDoubleZone(): Int = doubleZone

    /** Free play rents exactly one hour, with no deposit. */
    fun isSingleHour(): Boolean = freePlay

    fun faceVerifyResult(): MutableLiveData<FaceVerifyVO> = faceVerifyLive

    fun setPlacingOrder(placing: Boolean) {
        placingOrder = placing
    }

    fun setPassword(pwd: String) {
        password = pwd
    }

    /**
     * Asks for the best red packet of the current rent; a packet picked before is kept while it
     * still applies.
     */
    fun refreshOrder() {
        val detail = renterDetail ?: return
        // The hourly price times hours, rounded half up to cents: pmoney 2.5 for 3 hours gives
        // 7.50.
        val amount = BigDecimal(AppUtils.toDoubleOrZero(detail.pmoney) * renterControl.renterHours)
            .setScale(2, BigDecimal.ROUND_HALF_UP)
        val params = hashMapOf<String, Any>(
            "token" to token(),
            "actId" to detail.id.orEmpty(),
            "rentHours" to renterControl.renterHours,
            "amount" to amount.toString(),
            "hongbao_id" to renterControl.renterHongBaoVO?.redPacket?.id.orEmpty()
        )
        viewModelScope.launch {
            val result = suspendSafeCall { PlaceOrderRpCall(params).invoke() }
            // A failed call keeps the packet that was last shown.
            if (result.isSuccess) {
                redPacketLive.value = result.data
            }
        }
    }

    /** The form of the wallet check, the new order and the renewal. */
    fun orderRequestParams(): HashMap<String, String> {
        val control = renterControl
        val redPacket = control.renterHongBaoVO?.redPacket
        val params = hashMapOf(
            "token" to token(),
            "actId" to renterDetail?.id.orEmpty(),
            "rentWay" to "1",
            "rentType" to "1",
            "rentHours" to (if (freePlay) 1 else control.renterHours).toString(),
            "paymoney" to BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
            "password" to password,
            "hongbao" to if (control.rentHongBaoMoney > 0 && redPacket != null) "1" else "0",
            "hongbao_id" to if (control.rentHongBaoMoney > 0) redPacket?.id.orEmpty() else "",
            "is_env" to if (control.isSelectSetMeal && control.envInfoVO != null) "1" else "0",
            "pageFrom" to pageFrom
        )
        // orderId marks a renewal; a new order sends none.
        if (orderId.isNotEmpty()) params["orderId"] = orderId
        if (freePlay) params["free_play_id"] = freePlayId
        if (diamondId > 0) params["diamondId"] = diamondId.toString()
        searchRecord?.let {
            params["search_method"] = it.searchMethod
            params["search_content"] = it.searchContent
        }
        return params
    }

    /** The rent button: runs the order flow once at a time for the amount shown. */
    fun placeRentOrder(activity: PlaceOrderDialogActivity, money: Double) {
        // Stops a second tap from starting another flow while one is running.
        if (placingOrder) return
        payMoney = money
        // Cleared so a password from an earlier attempt is not sent again.
        password = ""
        LaunchPlaceOrderFlow(this, activity).invoke()
    }

    /** Real-name (anti-addiction) check first: 20181220 must verify, 20181221 may, 20181222 may not rent. */
    suspend fun runPlaceOrderFlow(activity: PlaceOrderDialogActivity) {
        setLoading(true)
        val realName = CheckUserFactNameScope(this).invoke()
        setLoading(false)
        val info = realName.data
        // Only a failure without data stops here; a failure that carries data still goes through
        // the status check.
        if (!realName.isSuccess && info == null) {
            AppUtils.showToast(realName.message)
            return
        }
        when (info?.status) {
            20181220 -> CommonTipBtn2Dialog.newInstance()
                .setTitleText(info.message.orEmpty())
                .setConfirmButton("去实名认证") {
                    it.dismissSafely()
                    StartRealNameVerify(activity).invoke()
                }
                .setCancelButton("取消", DismissTipAction)
                .showSafely(activity.supportFragmentManager)
            20181221 -> CommonTipBtn2Dialog.newInstance()
                .setTitleText(info.message.orEmpty())
                .setConfirmButton("继续下单") {
                    it.dismissSafely()
                    // Launched again because the click listener cannot suspend.
                    viewModelScope.launch { checkAccountHealth(activity) }
                }
                .setCancelButton("去实名认证") {
                    it.dismissSafely()
                    StartRealNameVerify(activity).invoke()
                }
                .showSafely(activity.supportFragmentManager)
            // Renting is not allowed here: both buttons only close the dialog.
            20181222 -> CommonTipBtn2Dialog.newInstance()
                .setTitleText(info.message.orEmpty())
                .setConfirmButton("我知道了", DismissTipAction)
                .setCancelButton("取消", DismissTipAction)
                .showSafely(activity.supportFragmentManager)
            else -> checkAccountHealth(activity)
        }
    }

    /** Status 2 is a warning about the account: the user may go on or stop. */
    private suspend fun checkAccountHealth(activity: PlaceOrderDialogActivity) {
        setLoading(true)
        val health = suspendSafeCall {
            RenterHealthRequest(hashMapOf("token" to token(), "hid" to renterDetail?.id.orEmpty()))
        }
        setLoading(false)
        when (health.status) {
            // Status 1 means no warning, so the flow goes straight to the liveness step.
            1 -> runAccountHealthCheck(activity)
            2 -> CommonTipBtn2Dialog.newInstance()
                .setTitleText(health.message.orEmpty())
                .setConfirmButton("继续租用", AccountHealthDialogAction(this, activity))
                .setCancelButton("换个账号", DismissTipAction)
                .showSafely(activity.supportFragmentManager)
            else -> AppUtils.showToast(health.message)
        }
    }

    /**
     * After the health check: a liveness check when the server asks for one ("is_need" 1 with a
     * verify id, 2 with the real name too); the panel resumes with continueOrder after it.
     */
    suspend fun runAccountHealthCheck(activity: PlaceOrderDialogActivity) {
        val check = suspendSafeCall {
            LivenessCheckRequest(hashMapOf("token" to token(), "hid" to renterDetail?.id.orEmpty()))
        }
        val data = check.data
        when {
            // is_need 1 hands the verify id to the panel; is_need 2 starts the face check with the
            // full data.
            check.isSuccess && data?.get("is_need") == "1" -> verifyIdLive.postValue(data["verify_id"].orEmpty())
            check.isSuccess && data?.get("is_need") == "2" ->
                FaceVerifyCallback(this).invoke(gson.fromJson(gson.toJsonTree(data), FaceVerifyVO::class.java))
            check.isSuccess -> continueOrder(activity)
            else -> AppUtils.showToast(check.message)
        }
    }

    /** Wallet check: enough balance places the order, 2029/2030 offer a recharge. */
    suspend fun continueOrder(activity: PlaceOrderDialogActivity) {
        val wallet = WalletPollCall(this).invoke()
        when (wallet.status) {
            1 -> submitOrder(activity)
            2029, 2030 -> offerRecharge(activity, wallet)
            else -> orderFailed(activity, wallet.message)
        }
    }

    /** Adds the order (or renews it); 2019021103 asks for the pay password and submits again. */
    suspend fun submitOrder(activity: PlaceOrderDialogActivity) {
        val result = suspendSafeCall {
            // A new order and a renewal use different requests; the renewal sends
            // orderRequestParams as is.
            if (orderId.isEmpty()) AddOrderCall(this).invoke() else ReletOrderRequest(orderRequestParams())
        }
        when (result.status) {
            1 -> orderSucceeded(activity, result.data)
            // When the server sends no message, the prompt falls back to a default text.
            2019021103 -> PayPasswordDialog.newInstance(result.message ?: "请输入支付密码").apply {
                setListener(Step4PasswordListener(this@PlaceOrderVM, activity))
            }.showSafely(activity.supportFragmentManager)
            2029, 2030 -> offerRecharge(activity, result)
            // Real-name limits found at submit time go to the opening page, and the panel closes
            // whether or not that page listens.
            20181220, 20181221, 20181222 -> {
                post("order_failed_limit", OrderLimitEvent(result.status, result.message.orEmpty()))
                activity.finish()
            }
            else -> orderFailed(activity, result.message)
        }
    }

    private fun orderSucceeded(activity: PlaceOrderDialogActivity, vo: OrderSuccessVO?) {
        // Posted before the page switch, so the opening page hears about it while it is still
        // there.
        post("order_success", true)
        // A stored order from an unfinished recharge is not needed once an order succeeds.
        AppUtils.storage().remove("app_suspend_order")
        // Uses the server's orderId first, then id, then the renewal's own orderId.
        val id = vo?.orderId ?: vo?.id ?: orderId
        // Converts milliseconds to whole seconds: 4500 gives 4.
        val quickWait = (vo?.accountReadyWaitTime ?: 0) / 1000
        val normalWait = (vo?.helperPreWaitTime ?: 0) / 1000
        val intent = when {
            // A renewal always returns to the order detail.
            orderId.isNotEmpty() -> Intent(activity, OrderDetailActivity::class.java)
            // Either wait above zero shows the preparing page first.
            quickWait > 0 || normalWait > 0 -> Intent(activity, OrderSuccessPreActivity::class.java)
                .putExtra("unlockCode", vo?.unlockCode.orEmpty())
                .putExtra("quickWaitTime", quickWait)
                .putExtra("normalWaitTime", normalWait)
                .putExtra("skipOrderSuccessFlag", true)
            else -> Intent(activity, OrderSuccessActivity::class.java)
        }
        activity.startActivity(intent.putExtra("orderId", id))
        activity.finish()
    }

    /** The opening page shows the failure when it listens for it; other pages get a toast. */
    private fun orderFailed(activity: PlaceOrderDialogActivity, message: String?) {
        // The event carries status 0; when no page listens, the message is shown as a toast
        // instead.
        if (!post("order_failed", OrderFailEvent(0, message.orEmpty()))) {
            AppUtils.showToast(message)
        }
        activity.finish()
    }

    /** What the wallet lacks (2029/2030), shown by the panel's recharge page. */
    var rechargeVO: OrderSuccessVO? = null
        private set

    private fun offerRecharge(activity: PlaceOrderDialogActivity, response: ApiResponse<*>) {
        // Null data becomes JsonNull, which Gson reads as null, so an empty OrderSuccessVO is used
        // and the recharge page still has one.
        rechargeVO = gson.fromJson(gson.toJsonTree(response.data), OrderSuccessVO::class.java) ?: OrderSuccessVO()
        activity.showRecharge()
    }

    /** The recharge page's button. */
    fun startRecharge(activity: PlaceOrderDialogActivity) {
        // Does nothing until a wallet-short response has set rechargeVO.
        val vo = rechargeVO ?: return
        viewModelScope.launch { recharge(activity, vo) }
    }

    /**
     * For a new order the account is read again first: gone or rented meanwhile stops the
     * recharge. A paid Alipay order then waits for the wallet and places the order.
     */
    private suspend fun recharge(activity: PlaceOrderDialogActivity, vo: OrderSuccessVO) {
        setLoading(true)
        // Only new orders read the account again.
        if (orderId.isEmpty()) {
            val detail = RechargeRenterDetailCall(this, hashMapOf("token" to token(), "id" to renterDetail?.id.orEmpty())).invoke()
            // Any zt other than 0, or no data, stops the recharge and tells the opening page.
            if (detail.data == null || detail.data?.zt != 0) {
                setLoading(false)
                post("order_recharge_pause", true)
                activity.finish()
                return
            }
        }
        // kept so that PlaceOrderSuspendVM can offer the order again once the money has arrived
        AppUtils.storage().putObject("app_suspend_order", ProcessSuspendOrderVO(renterDetail?.id,
            BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString(), System.currentTimeMillis()))
        val pay = suspendSafeCall {
            RechargePayRequest(hashMapOf(
                "token" to token(),
                "money" to vo.need_pay_money.orEmpty(),
                "type" to vo.alipayType.toString(),
                "pay_source" to (vo.pay_source ?: "209")
            ))
        }
        setLoading(false)
        // The payment order string sits in the inner data field.
        val order = pay.data?.data?.toString()
        if (!pay.isSuccess || order.isNullOrEmpty()) {
            AppUtils.showToast(pay.message)
            return
        }
        val result = AliPayNativeTask(activity, order)
        // Only resultStatus 9000 counts as paid; a cancel or any other status stops without
        // placing the order.
        if (result["resultStatus"] != "9000") {
            AppUtils.showToast("支付未完成")
            return
        }
        // Polls the wallet up to 10 times, 1.2 s apart, which means about 12 s of waiting plus the
        // calls before giving up.
        repeat(10) {
            if (WalletPollCall(this).invoke().isSuccess) {
                // Submits at the first successful wallet call; the return also ends the polling.
                submitOrder(activity)
                return
            }
            delay(1200)
        }
        AppUtils.showToast("充值到账中，请稍后再下单")
    }

    /**
     * Posts "<key>_in_<page>" to the page that opened the panel; false when that page has no such
     * observer.
     */
    private fun post(key: String, value: Any): Boolean {
        // Maps the opening page to its event suffix. For example, order_failed from search_page
        // becomes order_failed_in_search. Unknown pages, and the order list for anything but
        // success, get no event.
        val page = when (pageFrom) {
            "rent_detail_page" -> "rent_detail"
            "search_page" -> "search"
            "order_list_page" -> if (key == "order_success") "order_list" else return false
            else -> return false
        }
        LiveEventBus.get<Any>("${key}_in_$page").post(value)
        return true
    }
}
