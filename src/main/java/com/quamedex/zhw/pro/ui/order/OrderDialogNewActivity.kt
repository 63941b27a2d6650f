/*
 * Runs a bottom-sheet screen for renting a listing: it shows price, hours, deposit and red-packet
 * discount, then places a new order or renews an existing one. Three state objects are edited in
 * place and republished through OrderVM LiveData, whose observers redraw the views. The rent
 * button passes a real-name check, then submitOrder checks the balance; enough funds lead to
 * handlePayment, a shortfall to the recharge panel. A recharge launches an external payment, after
 * which onResume polls the balance check until it succeeds. Results are posted on LiveEventBus
 * channels chosen by the opening page, then the sheet closes.
 */
package com.quamedex.zhw.pro.ui.order

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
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
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.pay.alipay.PaymentTask
import com.quamedex.zhw.pro.ui.paypassword.ForgetPayPasswordActivity
import com.quamedex.zhw.pro.ui.paypassword.SetPayPasswordActivity
import com.quamedex.zhw.pro.ui.verify.VerifyActivity
import com.quamedex.zhw.pro.ui.wallet.PayQrcodeActivity
import com.quamedex.zhw.pro.ui.web.CustomerServiceActivity
import com.quamedex.zhw.pro.ui.web.WebActivity
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.AntiIndulgeBean
import com.quamedex.zhw.pro.vo.OrderControllerVO
import com.quamedex.zhw.pro.vo.OrderSuccessVO
import com.quamedex.zhw.pro.vo.RechargeVO
import com.quamedex.zhw.pro.vo.RenterDetailVO
import com.quamedex.zhw.pro.vo.RenterHongBaoVO
import com.quamedex.zhw.pro.vo.RenterVO
import com.quamedex.zhw.pro.vo.RerchargePayVO
import com.quamedex.zhw.pro.vo.WXPayVO
import com.quamedex.zhw.pro.widget.AutoLinkStyleTextView
import com.quamedex.zhw.pro.widget.dialog.ClosedDialog
import com.quamedex.zhw.pro.widget.dialog.KilledDialog
import com.quamedex.zhw.pro.widget.dialog.PayPasswordDialog
import com.quamedex.zhw.pro.widget.dialog.VerifyDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.view.BLTextView
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Implements LazyClickListener so onLazyClick can handle the ids tv_recharge, tv_agreement and
 * btn_rent; initEvent registers it on the agreement link, while the hour and payment-method
 * controls use plain View.OnClickListener objects.
 */
class OrderDialogNewActivity : BaseAppCompatActivity(), LazyClickListener {

    /**
     * Set when the recharge button is tapped and cleared only when a polled balance check returns
     * status 1; while it is true, onResume restarts the balance check, and a running poll stops on
     * its next round once it is false.
     */
    private var polling: Boolean = false
    /**
     * Counts balance checks since the last recharge tap; it is reset to 0 there and polling gives
     * up once it passes 15.
     */
    private var pollCount: Int = 0
    /**
     * Session token read from userStorage in initData and read again before recharge and rent
     * requests; every request map sends it.
     */
    private var token = ""

    /**
     * The three state objects are single instances mutated in place; after each change the
     * matching LiveData is assigned the same object again so its observer redraws the views.
     */
    private var controllerVO = OrderControllerVO()
    private var renterVO = RenterVO()
    private var rechargeVO = RechargeVO()

    /**
     * Switches the panel: 0 shows the order line and hides the recharge line, 1 does the reverse
     * (see the controllerLiveData observer).
     */
    private fun updateShowType(showType: Int) {
        controllerVO.showType = showType
        orderRequestVM.controllerLiveData.value = controllerVO
    }

    /**
     * Sets the hour bounds and clamps the requested hours to the lower one, then publishes
     * renterVO. A new order (empty orderId) takes its minimum from szq, a renewal uses 1;
     * mostHours always comes from hzq. Example: szq "3" and hours 1 give renterHours 3. Only the
     * lower bound is applied here; the plus button checks mostHours before calling. renterDetailVO
     * must already be set, or the !! throws.
     */
    private fun updateRenterHours(hours: Int = 1) {
        if (controllerVO.orderId.isEmpty()) {
            renterVO.leastHours = renterVO.renterDetailVO?.szq!!.toInt()
        } else {
            renterVO.leastHours = 1
        }
        renterVO.mostHours = renterVO.renterDetailVO?.hzq!!.toInt()
        renterVO.renterHours = hours
        if (renterVO.renterHours <= renterVO.leastHours) renterVO.renterHours = renterVO.leastHours
        orderRequestVM.renterLiveData.value = renterVO
    }

    /**
     * payFrom 0 selects Alipay and 1 WeChat for the recharge observer and the recharge click. With
     * no vo only the selection changes and the last server payment data is kept; with a vo the pay
     * types, amounts and message are copied in as strings.
     */
    private fun updatePayInfo(vo: OrderSuccessVO? = null, payFrom: Int = 0) {
        rechargeVO.payFrom = payFrom
        if (vo != null) {
            rechargeVO.orderSuccessVO = vo
            rechargeVO.wxPaytype = vo.wxpayType.toString()
            rechargeVO.aliPaytype = vo.alipayType.toString()
            rechargeVO.minMoney = vo.min_money.toString()
            rechargeVO.needPayMoney = vo.need_pay_money.toString()
            rechargeVO.add_message = vo.add_message.toString()
        }
        orderRequestVM.rechargeLiveData.value = rechargeVO
    }

    /**
     * Message what 0 triggers the next balance check; checkPollingOrder schedules it 1200 ms
     * ahead, and onDestroy clears any pending message.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                checkPollingOrder()
            }
        }
    }

    /**
     * Created lazily so the ViewModel lookup happens on first use, after the activity exists.
     */
    private val orderRequestVM: OrderVM by lazy {
        ViewModelProviders.of(this).get(OrderVM::class.java)
    }

    /**
     * One round of the recharge poll: sends the balance check and observes the reply. Status 1
     * ends polling and moves on to handlePayment; any other status schedules another round 1200 ms
     * later. Rounds stop, hiding the loading indicator, when polling is cleared or pollCount
     * passes 15.
     */
    private fun checkPollingOrder() {
        try {
            // The post-increment inside this log call is the only place pollCount grows, so the
            // round limit below depends on this line.
            Logger.e("check user  money counts :" + (pollCount++))
            if (!polling) {
                loadingState.value = false
                return
            }
            // The check sees the already incremented count, so 15 requests are sent and the 16th
            // call returns without one.
            if (pollCount > 15) {
                loadingState.value = false
                return
            }
            // The map repeats submitOrder's fields, so each poll checks the same rental and amount
            // as the first balance check.
            val rentMap = HashMap<String, String>()
            rentMap["token"] = token
            rentMap["actId"] = renterVO.renterDetailVO?.id!!
            rentMap["rentWay"] = 1.toString()
            rentMap["rentHours"] = renterVO.renterHours.toString()
            rentMap["rentType"] = "1"
            rentMap["is_use_zhima"] = "0"
            rentMap["version"] = AppVersionUtil.getVersionCode(this).toString()
            // paymoney is read back from the view, which the renter observer has set to the
            // discounted rent plus deposit, so the server receives the displayed total.
            val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
            rentMap["paymoney"] = tv_fact_money.text.toString()

            val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
            val hb_money = tv_red_package.text.toString()

            // A red packet is sent only when its shown amount is non-empty and not exactly "0";
            // the observer writes "0" whenever no packet applies, and in the other case
            // renterHongBaoVO info must be present or the !! throws.
            if (hb_money.isNotEmpty() && "0" != hb_money) {
                rentMap["hongbao"] = 1.toString()
                val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
                rentMap["redenpay"] = tv_red_package.text.toString()
                rentMap["redenmoney"] = renterVO.renterHongBaoVO?.info?.balance!!
                rentMap["hongbao_id"] = renterVO.renterHongBaoVO?.info?.id!!
            } else {
                rentMap["hongbao"] = 0.toString()
            }

            // Each round observes a fresh LiveData; polling is checked again when the reply
            // arrives so a round that finishes after polling ended goes no further.
            orderRequestVM.checkUserMoney(rentMap).observe(instance, Observer<ApiResponse<OrderSuccessVO>> { response ->
                if (!polling) {
                    loadingState.value = false
                    return@Observer
                }
                // polling is cleared before handlePayment so no later round continues once payment
                // has started.
                if (response!!.status == 1) {
                    polling = false
                    loadingState.value = false
                    handlePayment()
                    return@Observer
                }
                // Any status other than 1, including a balance that is still too low, waits 1200
                // ms and posts message 0 to run the next round.
                mHandler.sendEmptyMessageDelayed(0, 1200)
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Asks the server whether the balance covers this rental. Status 1 goes on to payment; 2029 or
     * 2030 switch to the recharge panel and load its pay types, amounts and message from data; any
     * other status posts the server message to the opener's failure channel and closes the sheet.
     */
    private fun submitOrder() {
        val rentMap = HashMap<String, String>()
        rentMap["token"] = token
        rentMap["actId"] = renterVO.renterDetailVO?.id!!
        rentMap["rentWay"] = 1.toString()
        rentMap["rentHours"] = renterVO.renterHours.toString()
        rentMap["rentType"] = "1"
        rentMap["is_use_zhima"] = "0"
        rentMap["version"] = AppVersionUtil.getVersionCode(this).toString()
        val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
        rentMap["paymoney"] = tv_fact_money.text.toString()
        val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
        val hb_money = tv_red_package.text.toString()
        if (hb_money.isNotEmpty() && "0" != hb_money) {
            rentMap["hongbao"] = 1.toString()
            val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
            rentMap["redenpay"] = tv_red_package.text.toString()
            rentMap["redenmoney"] = renterVO.renterHongBaoVO?.info?.balance!!
            rentMap["hongbao_id"] = renterVO.renterHongBaoVO?.info?.id!!
        } else {
            rentMap["hongbao"] = 0.toString()
        }
        loadingState.value = true
        orderRequestVM.checkUserMoney(rentMap).observe(this, Observer<ApiResponse<OrderSuccessVO>> { responseBean ->
            loadingState.value = false
            if (1 == responseBean!!.status) {
                handlePayment()
                return@Observer
            }
            if (responseBean.status == 2029 || responseBean.status == 2030) {
                updateShowType(1)
                updatePayInfo(responseBean.data)
                return@Observer
            }
            // Only SearchActivity, OrderListActivity and MainActivity openers receive an event;
            // with any other pageFrom the sheet simply closes.
            when (controllerVO.pageFrom) {
                "SearchActivity" -> LiveEventBus.get<String>("order_failed_in_search").post(responseBean.message)
                "OrderListActivity" -> LiveEventBus.get<String>("order_failed_in_order_list").post(responseBean.message)
                "MainActivity" -> LiveEventBus.get<String>("order_failed_in_main").post(responseBean.message)
            }
            finish()
        })
    }

    /**
     * Chooses how the order is placed once funds suffice. A renewal (non-empty orderId) goes
     * straight to requestReteldoOrder. Otherwise a pay password is asked for unless quick pay is
     * on and the total is below the stored limit: with quick pay on and limit 50, a total of 29 is
     * sent with an empty password while 60 opens the limit dialog. Without a saved pay password
     * the user is sent to SetPayPasswordActivity instead.
     */
    private fun handlePayment() {
        try {
            if (controllerVO.orderId.isNotEmpty()) {
                requestReteldoOrder()
                return
            }
            // Defaults apply when a key was never stored: no quick pay, no pay password, and a
            // limit of 0.01.
            val hasQuickPay = userStorage.get("user_has_quick_pay", false) as Boolean
            val hasSetPayPassword = userStorage.get("user_has_pay_password", false) as Boolean
            val quickPayLine: Double = userStorage.get("user_quick_pay_red_line", 0.01) as Double
            val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
            // Parses the displayed total; text that is not a number throws and the catch below
            // ends the method without placing an order.
            val money = tv_fact_money.text.toString().toDouble()
            if ((hasQuickPay && quickPayLine > 0 && quickPayLine <= money) || (!hasQuickPay)) {
                if (!hasSetPayPassword) {
                    startActivity(Intent(instance, SetPayPasswordActivity::class.java))
                    return@handlePayment
                }
                // With quick pay on, the dialog names the limit that was reached; without quick
                // pay it shows the generic hint string.
                val dialog = when {
                    hasQuickPay && quickPayLine <= money -> PayPasswordDialog("超过支付限额:" + quickPayLine + "元,请输入支付密码")
                    else -> PayPasswordDialog(ResourceUtils.getStringById(R.string.dialog_pay_password_hint))
                }
                dialog.setListener(object : PayPasswordDialog.PasswordListener {
                    override fun onPasswordConfirmed(pwd: String) {
                        dialog.dismiss()
                        // The dialog is dismissed first, then the order is placed with the typed
                        // password.
                        requestAddOrder(pwd)
                    }

                    override fun onForgetPassword() {
                        val intent = Intent(this@OrderDialogNewActivity, ForgetPayPasswordActivity::class.java)
                        startActivity(intent)
                    }
                })
                dialog.showDialog(supportFragmentManager)
                return@handlePayment
            }
            // Reached only with quick pay on and the total below the limit, or a limit of 0 or
            // less, so no password is sent.
            requestAddOrder("")
        } catch (e: Exception) {
        }
    }

    /**
     * Connects the three LiveData streams to the views; later state changes reach the screen only
     * through these observers. initData calls it after seeding the LiveData values.
     */
    private fun observeViewModel() {
        orderRequestVM.controllerLiveData.observe(this, Observer<OrderControllerVO> { vo ->
            when (vo?.showType) {
                0 -> {
                    val ll_order_line = findViewById<LinearLayout>(R.id.order_line)
                    ll_order_line.visibility = View.VISIBLE

                    val ll_recharge_line = findViewById<LinearLayout>(R.id.recharge_line)
                    ll_recharge_line.visibility = View.GONE

                }
                1 -> {
                    val ll_order_line = findViewById<LinearLayout>(R.id.order_line)
                    ll_order_line.visibility = View.GONE

                    val ll_recharge_line = findViewById<LinearLayout>(R.id.recharge_line)
                    ll_recharge_line.visibility = View.VISIBLE
                }
            }
        })
        // Redraws the order summary and recomputes the total as pmoney × hours at two decimals,
        // minus any red packet that applies, plus the deposit. An exception, for example from a
        // null field under !!, is swallowed and leaves the remaining views as they were.
        orderRequestVM.renterLiveData.observe(this, Observer<RenterVO> { renter ->
            try {
                val tvTitle = findViewById<TextView>(R.id.tv_game_title)
                tvTitle.text = renter?.renterDetailVO?.pn

                val tvGame = findViewById<TextView>(R.id.tv_game_name)
                tvGame.text = renter?.renterDetailVO?.gameName

                val tvStype = findViewById<TextView>(R.id.tv_s_type)
                tvStype.text = renter?.renterDetailVO?.gameZoneName

                val tvSArea = findViewById<TextView>(R.id.tv_s_area)
                tvSArea.text = renter?.renterDetailVO?.gameServerName

                val sStr: String = renter?.renterDetailVO?.pmoney.toString()
                val spannableString = SpannableString(sStr)
                // Enlarges the part before the decimal point to 19dp; for "3.5", "3" is drawn at
                // 19dp and ".5" at the view's default size.
                spannableString.setSpan(AbsoluteSizeSpan(19, true), 0, renter?.renterDetailVO?.pmoney.toString().indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                val tvPrice = findViewById<TextView>(R.id.tv_rent_item_amount)
                tvPrice.text = spannableString

                RequestManagers.with(instance)
                        .loadString(ResourceUtils.toFullImageUrl(renter?.renterDetailVO?.imgurl2.toString()))
                        .placeholder(R.drawable.img_list_loading_default)
                        .transform(RoundedCorners(ResourceUtils.dpToPx(10f)))
                        .into(findViewById<ImageView>(R.id.iv_game))

                val tvHours = findViewById<BLTextView>(R.id.tv_time_duration)
                tvHours.text = renter?.renterHours.toString()

                // The deposit row appears only for new orders with bzmoney above 0; otherwise its
                // text is set to "0" so the final addition adds nothing.
                var drawYajin = false
                if (controllerVO.orderId.isEmpty() && renter?.renterDetailVO?.bzmoney.toString().isNotEmpty() && renter?.renterDetailVO?.bzmoney!! > 0) {
                    drawYajin = true
                    val llYaJin = findViewById<LinearLayout>(R.id.yajin_line)
                    llYaJin.visibility = View.VISIBLE

                    val tvYaJin = findViewById<TextView>(R.id.tv_yajin_money)
                    tvYaJin.text = renter?.renterDetailVO?.bzmoney.toString()
                }
                if (!drawYajin) {
                    val llYaJin = findViewById<LinearLayout>(R.id.yajin_line)
                    llYaJin.visibility = View.GONE

                    val tvYaJin = findViewById<TextView>(R.id.tv_yajin_money)
                    tvYaJin.text = 0.toString()
                }

                val tvGive = findViewById<TextView>(R.id.tv_give)
                tvGive.visibility = View.GONE
                renter?.renterDetailVO?.haoRentGiveList?.sortedWith(RentGiveComparator())
                // tv_give is hidden first, then shown for a give rule whose rent equals the
                // selected hours; if several match, the last one's text remains.
                renter?.renterDetailVO?.haoRentGiveList?.forEach {
                    if (it.rent.equals(renter?.renterHours)) {
                        val tvGive = findViewById<TextView>(R.id.tv_give)
                        tvGive.visibility = View.VISIBLE
                        tvGive.text = "符合优惠活动" + it.remark + " ,送" + it.give + "小时"
                    }
                }

                val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
                val fact_money = df.format(renter?.renterDetailVO?.pmoney!!.times(renter!!.renterHours))

                // Example with rent 14.00: a packet with rent_fee 10 and balance 5 takes the first
                // branch, showing red packet 5.0 and total 9.00; a balance equal to the rent also
                // lands there. With balance 20 the second branch applies, the packet covers all
                // 14.00 and the total shows 0. With rent_fee above 14 the packet row is hidden and
                // the red packet shows 0.
                if (renter?.renterHongBaoVO != null) {
                    if (renter.renterHongBaoVO?.info?.rent_fee!! <= fact_money!!.toDouble() &&
                            renter.renterHongBaoVO?.info?.balance?.toDouble()!! <= fact_money!!.toDouble()) {
                        val ll_hongbao = findViewById<LinearLayout>(R.id.hongbao_line)
                        ll_hongbao.visibility = View.VISIBLE
                        val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
                        tv_red_package.text = renter.renterHongBaoVO?.info?.balance?.toDouble().toString()
                        val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
                        // Rent minus balance, e.g. 14.00 − 5 = 9.00; formatting to two decimals
                        // keeps floating-point tails out of the shown amount.
                        tv_fact_money.text = df.format(fact_money!!.toDouble() - renter.renterHongBaoVO?.info?.balance?.toDouble()!!)
                    } else if (renter.renterHongBaoVO?.info?.rent_fee!! <= fact_money!!.toDouble() &&
                            renter.renterHongBaoVO?.info?.balance?.toDouble()!! >= fact_money!!.toDouble()) {
                        val ll_hongbao = findViewById<LinearLayout>(R.id.hongbao_line)
                        ll_hongbao.visibility = View.VISIBLE
                        val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
                        tv_fact_money.text = "0"

                        val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
                        tv_red_package.text = fact_money
                    } else {
                        val ll_hongbao = findViewById<LinearLayout>(R.id.hongbao_line)
                        ll_hongbao.visibility = View.INVISIBLE
                        val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
                        tv_red_package.text = 0.toString()
                        val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
                        tv_fact_money.text = fact_money
                    }

                } else {
                    val ll_hongbao = findViewById<LinearLayout>(R.id.hongbao_line)
                    ll_hongbao.visibility = View.INVISIBLE
                    val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
                    tv_red_package.text = 0.toString()
                    val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
                    tv_fact_money.text = fact_money
                }

                // Final total = rent after red packet + deposit, e.g. 9.00 + 20 gives 29.00;
                // paymoney in every order request reads this value.
                val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
                val fact_money_1 = tv_fact_money.text.toString().toDouble()

                val tv_yajin_money = findViewById<TextView>(R.id.tv_yajin_money)
                val fact_money_2 = tv_yajin_money.text.toString().toDouble()

                val tv_fact_money2 = findViewById<TextView>(R.id.tv_fact_money)
                tv_fact_money2.text = df.format(fact_money_1 + fact_money_2)
            } catch (e: Exception) {
            }
        })
        // Hides each payment row whose server pay type is "0" and marks the chosen method: payFrom
        // 0 checks the Alipay icon, 1 the WeChat icon. Rows hidden here are never shown again by
        // this observer.
        orderRequestVM.rechargeLiveData.observe(this, Observer<RechargeVO> { rechargeVO ->
            if (rechargeVO!!.orderSuccessVO != null) {
                val tvTip = findViewById<TextView>(R.id.tv_recharge_money)
                tvTip.text = Html.fromHtml(rechargeVO.add_message)

                if (rechargeVO.wxPaytype == "0") {
                    val wx = findViewById<RelativeLayout>(R.id.rv_wx)
                    wx.visibility = View.GONE
                }
                if (rechargeVO.aliPaytype == "0") {
                    val zfb = findViewById<RelativeLayout>(R.id.rv_zhb)
                    zfb.visibility = View.GONE
                }
            }
            if (rechargeVO!!.payFrom == 0) {
                val iv_pay_alipay = findViewById<ImageView>(R.id.rb_pay_alipay)
                iv_pay_alipay.background = ResourceUtils.getDrawableById(R.drawable.icon_checked)
                val iv_pay_weixin = findViewById<ImageView>(R.id.rb_pay_weixin)
                iv_pay_weixin.background = ResourceUtils.getDrawableById(R.drawable.icon_unchecked)
            }
            if (rechargeVO.payFrom == 1) {
                val iv_pay_alipay = findViewById<ImageView>(R.id.rb_pay_alipay)
                iv_pay_alipay.background = ResourceUtils.getDrawableById(R.drawable.icon_unchecked)
                val iv_pay_weixin = findViewById<ImageView>(R.id.rb_pay_weixin)
                iv_pay_weixin.background = ResourceUtils.getDrawableById(R.drawable.icon_checked)
            }
        })
    }

    /**
     * Fetches the red packet usable for the current rent amount; renewals skip it, so they never
     * carry a packet. Example: pmoney 3.5 and 4 hours send amount "14.0".
     */
    private fun requestHongBao() {
        if (controllerVO.orderId.isNotEmpty()) {
            return
        }
        loadingState.value = true
        val rentMap = HashMap<String, String>()
        rentMap["token"] = token
        rentMap["hao_id"] = renterVO.renterDetailVO?.id!!
        rentMap["amount"] = (renterVO.renterDetailVO?.pmoney!!.toDouble() * renterVO.renterHours.toDouble()).toString()
        rentMap["version"] = AppVersionUtil.getVersionCode(this).toString()
        orderRequestVM.countUseHongBao(rentMap).observe(this, Observer<ApiResponse<RenterHongBaoVO>> { hbResponse ->
            loadingState.value = false
            if (1 == hbResponse!!.status) {
                updateHongBao(hbResponse.data)
            }
        })
    }

    /**
     * Only a response with count above 0 replaces renterVO's packet and triggers a redraw;
     * otherwise any previously stored packet stays in place.
     */
    private fun updateHongBao(vo: RenterHongBaoVO?) {
        if (vo != null) {
            if (vo.count > 0) {
                renterVO.renterHongBaoVO = vo
                orderRequestVM.renterLiveData.value = renterVO
            }
        }
    }

    /**
     * Starts the recharge payment. Status 0 shows the server message. On status 1 the requested
     * type picks the handler: with "2" in it, response type 103 hands data to PaymentTask and 101
     * opens the QR page; with "4", 104 calls the WeChat SDK, 103 opens the returned URL and 101
     * opens the QR page. Types containing "1" or "3" only show a tip.
     */
    private fun requestRecharge(map: HashMap<String, String>) {
        try {
            orderRequestVM.rechargePay(map).observe(this, Observer<ApiResponse<RerchargePayVO>> { rechargeResponseBean ->
                if (rechargeResponseBean?.status == 0) {
                    showTip(rechargeResponseBean.message!!)
                    return@Observer
                }
                if (rechargeResponseBean?.status == 1) {
                    val vo = rechargeResponseBean.data
                    // type holds the pay type string chosen in onLazyClick, one of "1" to "4", so
                    // the substring checks select exactly one branch.
                    val paytype = map["type"]!!
                    if (paytype.contains("2")) {
                        if (vo?.type == 103) {
                            startPayment(vo.data.toString())
                        } else if (vo?.type == 101) {
                            val intent = Intent(instance, PayQrcodeActivity::class.java)
                            intent.putExtra("trade_no", vo.trade_no)
                            intent.putExtra("paytype", 2)
                            intent.putExtra("code", vo.data.toString())
                            startActivity(intent)
                        } else {
                            showTip("支付方式错误,支付宝暂不支持:" + vo?.type)
                        }
                    }
                    if (paytype.contains("4")) {
                        if (vo?.type == 104) {
                            payWithWeChat(vo.data)
                        } else if (vo?.type == 103) {
                            //直接跳转到手机浏览器进行微信支付
                            try {
                                val intent = Intent()
                                intent.action = "android.intent.action.VIEW"
                                intent.data = Uri.parse(vo.data.toString())
                                // resolveActivity gives null when no app can open the URL; a tip
                                // is shown then instead of starting an intent that would throw.
                                if (intent.resolveActivity(packageManager) != null) {
                                    startActivity(intent)
                                } else {
                                    showTip("请安装浏览器,再发起支付，或使用支付宝支付")
                                }
                            } catch (e: Exception) {
                            }
                        } else if (vo?.type == 101) {
                            val intent = Intent(instance, PayQrcodeActivity::class.java)
                            intent.putExtra("trade_no", vo.trade_no)
                            intent.putExtra("paytype", 4)
                            intent.putExtra("code", vo.data.toString())
                            startActivity(intent)
                        } else {
                            showTip("支付方式错误,微信暂不支持:" + vo?.type)
                        }
                    }
                    if (paytype.contains("1") || paytype.contains("3")) {
                        showTip("支付方式错误,拉卡拉暂不支持:" + vo?.type)
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Wraps orderInfo in a PaymentTask and starts it; only errors and cancellation produce a tip,
     * since the success and completion callbacks are empty and the outcome reaches the order flow
     * through the balance poll.
     */
    private fun startPayment(orderInfo: String) {
        try {
            val task = PaymentTask(instance, orderInfo, object : PaymentTask.PaymentCallback {
                override fun onSuccess() {

                }

                override fun onComplete() {
                }

                override fun onError(errorCode: Int) {
                    when (errorCode) {
                        1 -> showTip("支付失败:支付结果解析错误")
                        2 -> showTip("支付失败:支付码支付失败")
                        3 -> showTip("支付失败:网络连接错误")
                        else -> {
                            showTip("支付失败")
                        }
                    }
                }

                override fun onCancel() {
                    showTip("支付取消")
                }
            })
            task.pay()
        } catch (e: Exception) {
        }
    }

    /**
     * Expects data to be a map holding the appid, partnerid, prepayid, noncestr, timestamp and
     * sign keys; the app is registered under that appid before the PayReq is sent. A value that is
     * not a map throws on the cast and nothing is sent.
     */
    private fun payWithWeChat(data: Any?) {
        try {
            val map = data as Map<String, String>
            val vo = WXPayVO()
            vo.appId = map["appid"]
            vo.partnerId = map["partnerid"]
            vo.prepayId = map["prepayid"]
            vo.nonceStr = map["noncestr"]
            vo.timeStamp = map["timestamp"]
            vo.sign = map["sign"]
            val wxApi = WXAPIFactory.createWXAPI(instance, vo.appId)
            wxApi.registerApp(vo.appId)
            val order = PayReq()
            order.appId = vo.appId
            order.partnerId = vo.partnerId// 微信分配的商家id
            order.prepayId = vo.prepayId// 预付款id
            // packageValue is a fixed string here rather than a value read from the server map.
            order.packageValue = "Sign=WXPay"
            order.nonceStr = vo.nonceStr// 随机字符串
            order.timeStamp = vo.timeStamp// 时间戳
            order.sign = vo.sign  // 签名
            wxApi.sendReq(order)
        } catch (e: Exception) {
        }
    }

    /**
     * Used inside anonymous listeners and observers, where this would refer to the listener object
     * rather than the activity.
     */
    private val instance: OrderDialogNewActivity by lazy {
        this
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_order
    }

    /**
     * Reads the token and the OrderId, PageFrom and RenterDetailVO extras; a non-null OrderId
     * makes this a renewal. The LiveData values are seeded, observers attach, then the hours are
     * set to their minimum and the red packet is requested. updateRenterHours must come after
     * renterDetailVO is copied, since it reads szq and hzq with !!.
     */
    override fun initData() {
        try {
            token = userStorage.get("user_token", "") as String
            val orderId = intent.getStringExtra("OrderId")
            val pageFrom = intent.getStringExtra("PageFrom")
            val renterDetailVO = intent.getSerializableExtra("RenterDetailVO") as RenterDetailVO?

            if (orderId != null) {
                controllerVO.orderId = orderId
            }
            if (pageFrom != null) {
                controllerVO.pageFrom = pageFrom
            }
            if (renterDetailVO != null) {
                renterVO.renterDetailVO = renterDetailVO
            }
            orderRequestVM.controllerLiveData.value = controllerVO
            orderRequestVM.renterLiveData.value = renterVO
            orderRequestVM.rechargeLiveData.value = rechargeVO

            observeViewModel()

            updateRenterHours()
            requestHongBao()

        } catch (e: Exception) {
        }

    }

    /**
     * Every close, including the automatic ones after an order result, plays the popup exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(-1, R.anim.anim_popup_out);
    }

    override fun initEvent() {
        try {
            val tvAgree = findViewById<AutoLinkStyleTextView>(R.id.tv_agreement)
            tvAgree.setOnClickListener(this)
            // Minus and plus change the hours by one within leastHours and mostHours, then refetch
            // the red packet because its eligibility depends on the rent amount.
            val ivOrderM = findViewById<ImageView>(R.id.iv_order_m)
            ivOrderM.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (renterVO.renterHours > renterVO.leastHours) {
                        updateRenterHours(renterVO.renterHours - 1)
                        requestHongBao()
                    } else {
                        showTip("已经是最小租赁时长")
                    }
                }
            })
            val ivOrderA = findViewById<ImageView>(R.id.iv_order_a)
            ivOrderA.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (renterVO.renterHours < renterVO.mostHours) {
                        updateRenterHours(renterVO.renterHours + 1)
                        requestHongBao()
                    } else {
                        showTip("已经是最大租赁时长")
                    }
                }
            })
            // The payment rows only change the selected method; the recharge request reads that
            // choice when the recharge button is tapped.
            val tvWx = findViewById<RelativeLayout>(R.id.rv_wx)
            tvWx.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updatePayInfo(null, 1)
                }
            })
            val tvZHB = findViewById<RelativeLayout>(R.id.rv_zhb)
            tvZHB.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updatePayInfo(null, 0)
                }
            })
        } catch (e: Exception) {
        }
    }

    override fun onLazyClick(view: View?) {
        when (view?.id) {
            // Recharge: shows the order panel again and arms polling, so returning from the
            // payment app resumes the balance check. The listing is refetched first; for a new
            // order, a missing listing or zt other than 0 posts a pause event to the opener and
            // closes instead of charging.
            R.id.tv_recharge -> {
                updateShowType(0)
                polling = true
                pollCount = 0
                token = userStorage.get("user_token", "") as String
                val rentMap = HashMap<String, String>()
                rentMap.put("token", token)
                rentMap.put("uid", userStorage.get("user_id", "") as String)
                rentMap.put("id", renterVO.renterDetailVO?.id!!)
                rentMap["version"] = AppVersionUtil.getVersionCode(this).toString()

                orderRequestVM.getRenterDetail(rentMap).observe(instance, Observer<ApiResponse<RenterDetailVO>> { detailResponseBean ->
                    if (controllerVO.orderId.isEmpty()) {
                        if (detailResponseBean!!.data == null || detailResponseBean.data!!.zt != 0) {
                            when (controllerVO.pageFrom) {
                                "SearchActivity" -> LiveEventBus.get<String>("order_recharge_pause_in_search").post("")
                                "OrderListActivity" -> LiveEventBus.get<String>("order_recharge_pause_in_order_list").post("")
                                "MainActivity" -> LiveEventBus.get<String>("order_recharge_pause_in_main").post("")
                            }
                            finish()
                            return@Observer
                        }
                    }

                    // money is the need_pay_money string from the last 2029 or 2030 balance
                    // response, and pay_source is a fixed value. A request goes out only when the
                    // chosen method's type is "1" or "2" for Alipay, or "3" or "4" for WeChat.
                    val rechargeMap = HashMap<String, String>()
                    rechargeMap.put("token", token)
                    rechargeMap.put("money", rechargeVO.needPayMoney!!)
                    rechargeMap.put("pay_source", 209.toString())
                    when (rechargeVO.payFrom) {
                        0 -> {
                            rechargeMap.put("type", rechargeVO.aliPaytype.toString())
                            if ("1" == rechargeVO.aliPaytype) {
                                requestRecharge(rechargeMap)
                            }
                            if ("2" == rechargeVO.aliPaytype) {
                                requestRecharge(rechargeMap)
                            }
                        }
                        1 -> {
                            rechargeMap.put("type", rechargeVO.wxPaytype.toString())
                            if ("3" == rechargeVO.wxPaytype) {
                                requestRecharge(rechargeMap)
                            }
                            if ("4" == rechargeVO.wxPaytype) {
                                requestRecharge(rechargeMap)
                            }
                        }
                    }
                })
            }
            R.id.tv_agreement -> {
                WebActivity.start("https://www.rental-app.example/Appv2/help/protocol", this)
            }
            // Rent: blocked outright when the stored killed or closed flag is set, each with its
            // own dialog; otherwise the real-name check decides whether to submit.
            R.id.btn_rent -> {
                StatService.onEvent(this, StatEventIds.rentClickEvent, "success")
                token = userStorage.get("user_token", "") as String
                val killed = userStorage.get("user_killed", false) as Boolean
                val closed = userStorage.get("user_closed", false) as Boolean
                if (killed) {
                    val dialog = KilledDialog()
                    dialog.showDialog(supportFragmentManager)
                    return@onLazyClick
                }
                if (closed) {
                    val dialog = ClosedDialog()
                    dialog.setListener(object : ClosedDialog.OnContactListener {
                        override fun onContactService() {
                            startActivity(Intent(instance, CustomerServiceActivity::class.java))
                        }
                    })
                    dialog.showDialog(supportFragmentManager)
                    return@onLazyClick
                }
                val checkMap = HashMap<String, String>()
                checkMap.put("token", token)
                checkMap.put("hid", renterVO.renterDetailVO?.id!!)

                loadingState.value = true
                // Status 1 submits at once. Otherwise data.status picks the follow-up: 20181220
                // shows the verify dialog with no submit path, 20181221 shows it with a button
                // that submits anyway, and 20181222 shows the server message. A null data ends
                // here silently.
                orderRequestVM.checkRealName(checkMap).observe(this, Observer<ApiResponse<AntiIndulgeBean>> { realNameResponse ->
                    loadingState.value = false
                    try {
                        if (1 == realNameResponse!!.status) {
                            submitOrder()
                            return@Observer
                        }
                        if (realNameResponse!!.data == null) {
                            return@Observer
                        }
                        when (realNameResponse!!.data!!.status) {
                            20181220 -> {
                                val vDialog = VerifyDialog()
                                vDialog.showDialog(supportFragmentManager)
                                vDialog.setListener(object : VerifyDialog.VerifyListener2 {
                                    override fun onLaterClicked() {
                                        vDialog.dismiss()
                                        startActivity(Intent(instance, VerifyActivity::class.java))
                                    }

                                    override fun onGoClicked() {
                                        vDialog.dismiss()
                                    }
                                })
                            }
                            20181221 -> {
                                val vDialog = VerifyDialog()
                                vDialog.showDialog(supportFragmentManager)
                                vDialog.setListener(object : VerifyDialog.VerifyListener2 {
                                    override fun onLaterClicked() {
                                        vDialog.dismiss()
                                        startActivity(Intent(instance, VerifyActivity::class.java))
                                    }

                                    override fun onGoClicked() {
                                        vDialog.dismiss()
                                        submitOrder()
                                    }
                                })
                            }
                            20181222 -> {
                                val modifyAuthName = realNameResponse.data?.modify_authname
                                val msg = realNameResponse.data?.message
                                if (msg != null)
                                    showTip(msg)
                            }
                        }
                    } catch (e: Exception) {
                    }
                })
            }
        }
    }

    /**
     * Makes the window transparent, full width, wrapped to its content and anchored bottom centre,
     * so the activity appears as a bottom sheet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        this.window.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
    }

    /**
     * Removes pending poll messages so no balance check runs after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returning from a payment app or browser restarts the poll while polling is armed; pollCount
     * is not reset here, so the limit counts across resumes.
     */
    override fun onResume() {
        super.onResume()
        if (polling) {
            startPolling()
        }
    }

    private fun startPolling() {
        loadingState.value = true
        checkPollingOrder()
    }

    /**
     * Places a new order with the displayed total, red packet and the given password, which is
     * empty when none was needed. Status 1 notifies the opener, opens OrderSuccessActivity with
     * the returned orderId and closes; 2019021103 asks for the pay password using the server's
     * pay_line and retries; any other status posts the failure message and closes.
     */
    fun requestAddOrder(password: String) {
        try {
            loadingState.value = true
            val rentMap = HashMap<String, String>()
            rentMap.put("token", token)
            rentMap.put("actId", renterVO.renterDetailVO?.id!!)
            rentMap.put("rentWay", 1.toString())
            rentMap.put("rentHours", renterVO.renterHours.toString())
            rentMap.put("rentType", "1")
            rentMap.put("is_use_zhima", "0")
            rentMap["version"] = AppVersionUtil.getVersionCode(this).toString()
            val tv_fact_money = findViewById<TextView>(R.id.tv_fact_money)
            rentMap["paymoney"] = tv_fact_money.text.toString()
            rentMap["password"] = password
            val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
            val hb_money = tv_red_package.text.toString()

            if (hb_money.isNotEmpty() && "0" != hb_money) {
                rentMap["hongbao"] = 1.toString()
                val tv_red_package = findViewById<TextView>(R.id.tv_red_package)
                rentMap["redenpay"] = tv_red_package.text.toString()
                rentMap["redenmoney"] = renterVO.renterHongBaoVO?.info?.balance!!
                rentMap["hongbao_id"] = renterVO.renterHongBaoVO?.info?.id!!
            } else {
                rentMap["hongbao"] = 0.toString()
            }

            orderRequestVM.addOrder(rentMap).observe(this, Observer<ApiResponse<OrderSuccessVO>> { responseBean ->
                loadingState.value = false
                when (responseBean?.status) {
                    1 -> {
                        StatService.onEvent(this@OrderDialogNewActivity, StatEventIds.addOrderSuccessEvent, "success")
                        when (controllerVO.pageFrom) {
                            "SearchActivity" -> LiveEventBus.get<String>("order_success_in_search").post("")
                            "OrderListActivity" -> LiveEventBus.get<String>("order_success_in_order_list").post("")
                            "MainActivity" -> LiveEventBus.get<String>("order_state_change").post("")
                        }
                        val intent = Intent(instance, OrderSuccessActivity::class.java)
                        intent.putExtra("orderId", responseBean.data?.orderId!!)
                        startActivity(intent)
                        finish()
                    }
                    2019021103 -> {
                        val passwordDialog = PayPasswordDialog("超过支付限额:" + responseBean.data?.pay_line + ",请输入支付密码")
                        passwordDialog.setListener(object : PayPasswordDialog.PasswordListener {
                            override fun onPasswordConfirmed(pwd: String) {
                                passwordDialog.dismiss()
                                requestAddOrder(pwd)
                            }

                            override fun onForgetPassword() {
                                val intent = Intent(this@OrderDialogNewActivity, ForgetPayPasswordActivity::class.java)
                                startActivity(intent)
                            }
                        })
                        passwordDialog.showDialog(supportFragmentManager)
                    }
                    else -> {
                        when (controllerVO.pageFrom) {
                            "SearchActivity" -> LiveEventBus.get<String>("order_failed_in_search").post(responseBean.message)
                            "OrderListActivity" -> LiveEventBus.get<String>("order_failed_in_order_list").post(responseBean.message)
                            "MainActivity" -> LiveEventBus.get<String>("order_failed_in_main").post(responseBean.message)
                        }
                        finish()
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Renews the existing order for the selected hours; no amount or red packet is sent. Success
     * notifies the opener and opens OrderDetailActivity for the same orderId, failure posts the
     * server message, and both outcomes close the sheet.
     */
    fun requestReteldoOrder() {
        val rentMap = HashMap<String, String>()
        rentMap.put("token", token)
        rentMap.put("orderId", controllerVO.orderId)
        rentMap.put("rentType", "1")
        rentMap.put("rentHours", renterVO.renterHours.toString())
        rentMap["version"] = AppVersionUtil.getVersionCode(this).toString()

        orderRequestVM.reletOrder(rentMap).observe(this, Observer<ApiResponse<OrderSuccessVO>> { responseBean ->
            loadingState.value = false
            if (1 == responseBean!!.status) {
                StatService.onEvent(this@OrderDialogNewActivity, StatEventIds.reletOrderSuccessEvent, "success")
                when (controllerVO.pageFrom) {
                    "SearchActivity" -> LiveEventBus.get<String>("order_success_in_search").post("")
                    "OrderListActivity" -> LiveEventBus.get<String>("order_success_in_order_list").post("")
                    "MainActivity" -> LiveEventBus.get<String>("order_state_change").post("")
                }
                val intent = Intent(instance, OrderDetailActivity::class.java)
                intent.putExtra("orderId", controllerVO.orderId)
                startActivity(intent)
                finish()
                return@Observer
            }
            when (controllerVO.pageFrom) {
                "SearchActivity" -> LiveEventBus.get<String>("order_failed_in_search").post(responseBean.message)
                "OrderListActivity" -> LiveEventBus.get<String>("order_failed_in_order_list").post(responseBean.message)
                "MainActivity" -> LiveEventBus.get<String>("order_failed_in_main").post(responseBean.message)
            }
            finish()
        })
    }
}
