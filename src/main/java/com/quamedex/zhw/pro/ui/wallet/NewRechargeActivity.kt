/*
 * Runs the wallet top-up screen. On start it fetches check info (allowed Alipay and WeChat type
 * codes, minimum amount) and a preset amount list, and shows the presets in a three-column grid.
 * The user picks a preset or types an amount, and chooses Alipay or WeChat. submitRecharge builds
 * the parameters and calls requestPay, which routes on the returned type code to the Alipay task,
 * the WeChat SDK, a browser URL or the QR page. Presets and typed text exclude each other:
 * focusing the field clears the selection, and tapping a preset drops focus, which empties the
 * field. The receiver registered in initData is unregistered in onDestroy.
 */
package com.quamedex.zhw.pro.ui.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mobstat.StatService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.RechargeMoneyAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.pay.alipay.PaymentTask
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.statusbar.StatusBarCompat
import com.quamedex.zhw.pro.ui.web.CustomerServiceActivity
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.ReChargeMoneyItemVO
import com.quamedex.zhw.pro.vo.ReChargeMoneyVO
import com.quamedex.zhw.pro.vo.RechargeCheckVO
import com.quamedex.zhw.pro.vo.RerchargePayVO
import com.quamedex.zhw.pro.vo.WXPayVO
import com.quamedex.zhw.pro.widget.DecimalInputFilter
import com.quamedex.zhw.pro.widget.GridSpacingItemDecoration
import com.quamedex.zhw.pro.widget.titilebar.TitleBarListener
import com.quamedex.zhw.pro.wxapi.WXPayEntryActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_new_recharge.*

/**
 * 新充值页面
 */
class NewRechargeActivity : BaseAppCompatActivity(), LazyClickListener {
    // Starts at 0, so Alipay is the default until a pay row is tapped.
    private var payType = 0  // 0 表示支付宝，1 表示微信

    // Lazy, so the ViewModel is only fetched on first use, once the activity exists;
    // ViewModelProviders.of(this) scopes it to this activity.
    private val rechargeVM: NewRechargeVM by lazy {
        ViewModelProviders.of(this).get(NewRechargeVM::class.java)
    }
    // Filled only by requestCheckInfo. While still empty, submitRecharge matches none of its codes
    // and sends nothing, with no tip.
    private var wxPaytype: String = ""
    private var aliPaytype: String = ""
    // Read with !! in updateRechargeButton and submitRecharge; a null here throws inside their try
    // blocks and is swallowed. Until check info arrives it stays 0, so any positive amount passes.
    private var minMoney: Int? = 0
    // Replaced by showMoneyList with the list the adapter shows, so the isSelect flags set here
    // change what the adapter draws.
    private var mReChargeMoneyList = arrayListOf<ReChargeMoneyItemVO>()
    override fun getContentViewId(): Int = R.layout.activity_new_recharge

    override fun setStatusBarColor(color: Int) {
        // Ignores the color argument and always uses the gray f6f6f6 color with a dark-mode status
        // bar.
        super.setStatusBarColor(ResourceUtils.getColorById(R.color.color_gray_f6f6f6))
        StatusBarCompat.setStatusBarDarkMode(this)
    }

    override fun initData() {
        et_money_to_recharge.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        tv_feedback.text =
            Html.fromHtml("充值不到账？<font color=\"#F92A2A\">点我反馈</font>")
        // Paired with the single unregisterReceiver in onDestroy, so this must run once per
        // activity instance.
        registerPayReceiver()
        requestApi()
    }

    /**
     * 绑定页面各种监听器
     */
    override fun initEvent() {
        title_bar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View) {

            }

            override fun onRightClick(v: View) {

            }
        })

        // Any post on this bus key resubmits with the current amount and pay type. observe(this,
        // ...) ties the subscription to this activity's lifecycle.
        LiveEventBus.get("retry_rechrrge", String::class.java)
            .observe(this, Observer { _ ->
                submitRecharge()

            })

        // Each edit re-evaluates whether the recharge button is enabled.
        et_money_to_recharge.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateRechargeButton(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Gaining focus clears any preset so the typed amount is used. Losing focus empties the
        // field, so moving to a preset discards typed text.
        et_money_to_recharge.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                clearSelection()
                updateRechargeButton("")
            } else {
                et_money_to_recharge.setText("")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerPayReceiver called from initData.
        unregisterReceiver(wxPayBroadcastReceiver)
    }

    override fun onLazyClick(v: View?) {
        // Dispatches by view id. Ids not listed, and a null view, fall through and do nothing.
        when (v?.id) {
            R.id.ll_alipay -> {
                payType = 0
                updatePayTypeIcons()
            }

            R.id.ll_weixin -> {
                payType = 1
                updatePayTypeIcons()
            }

            R.id.tv_feedback -> {
                // The stat event is recorded before the feedback screen opens.
                StatService.onEvent(this, StatEventIds.ids.feedbackEventId(), "success")
                startActivity(Intent(this, CustomerServiceActivity::class.java))
            }

            R.id.tv_recharge -> {
                StatService.onEvent(this, StatEventIds.ids.rechargeEventId(), "success")
                submitRecharge()
            }
        }
    }

    /**
     * 处理支付宝的支付。执行支付并显示支付结果。
     */
    private fun startPay(payInfo: String) {
        // Success, cancel and error each open the result page; pending only shows a tip and stays
        // here. Exceptions from building or running the task are swallowed, so the user sees
        // nothing.
        try {
            val paymentTask = PaymentTask(this, payInfo, object : PaymentTask.PaymentCallback {
                override fun onSuccess() {
                    showTip("支付成功")
                    openResultPage(true, "支付成功")
                }

                override fun onPending() {
                    showTip("支付处理中..")
                }

                override fun onCancel() {
                    showTip("支付取消")
                    openResultPage(false, "支付取消")
                }

                override fun onError(errorType: Int) {
                    // Codes 1, 2 and 3 get specific messages and any other code gets a generic
                    // one. The same text is both shown and passed to the result page.
                    val msg = when (errorType) {
                        1 -> {
                            showTip("支付失败:支付结果解析错误")
                            "支付失败:支付结果解析错误"
                        }

                        2 -> {
                            showTip("支付失败:支付码支付失败")
                            "支付失败:支付码支付失败"
                        }

                        3 -> {
                            showTip("支付失败:网络连接错误")
                            "支付失败:网络连接错误"
                        }

                        else -> {
                            showTip("支付失败")
                            "支付失败"
                        }
                    }
                    openResultPage(false, msg)
                }
            })
            paymentTask.pay()
        } catch (e: Exception) {
        }
    }

    // Created as a property initializer, so it exists before initData registers it. Any action
    // other than WXPAYSUCCESS is ignored.
    private val wxPayBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 微信支付成功后关闭页面
            if (intent.action == WXPayEntryActivity.WXPAYSUCCESS) {
                this@NewRechargeActivity.finish()
            }
        }
    }

    // Returns the first selected preset's pay_money. For presets [10, 50, 100] with 50 selected it
    // gives (true, "50"); with none selected, (false, ""). A null pay_money throws at !!.
    private fun getSelectedMoney(): MoneySelectedVO {
        for (item in mReChargeMoneyList) {
            if (item.isSelect) {
                return MoneySelectedVO(true, item.pay_money!!)
            }
        }
        return MoneySelectedVO(false, "")
    }

    private data class MoneySelectedVO(
        val hasSelected: Boolean,
        val money: String
    )

    private fun registerPayReceiver() {
        val filter = IntentFilter()
        filter.addAction(WXPayEntryActivity.WXPAYSUCCESS)
        registerReceiver(wxPayBroadcastReceiver, filter)
    }

    private fun clearSelection() {
        for (item in mReChargeMoneyList) {
            item.isSelect = false
        }
        // The safe call covers the time before the money list has loaded, when no adapter exists
        // yet.
        rechargeAdapter?.notifyDataSetChanged()
    }

    private var rechargeAdapter: RechargeMoneyAdapter? = null

    /**
     * 更新支付方式的图标
     */
    private fun updatePayTypeIcons() {  // 0 表示支付宝，1 表示微信
        // Only 0 and 1 are handled; any other value leaves both icons as they were.
        if (payType == 0) {
            rb_pay_alipay.background = ResourceUtils.getDrawableById(R.drawable.icon_checked)
            rb_pay_weixin.background = ResourceUtils.getDrawableById(R.drawable.icon_unchecked)
        }
        if (payType == 1) {
            rb_pay_alipay.background = ResourceUtils.getDrawableById(R.drawable.icon_unchecked)
            rb_pay_weixin.background = ResourceUtils.getDrawableById(R.drawable.icon_checked)
        }
    }

    /**
     * 调起微信支付
     */
    private fun payByWeixin(response: Any?) {
        try {
            // The unchecked cast expects a map of string fields. Non-map data throws and is
            // swallowed, so nothing is sent, and missing keys leave null fields.
            val map = response as Map<String, String>
            val wxPayVO = WXPayVO()
            wxPayVO.appId = map["appid"]
            wxPayVO.partnerId = map["partnerid"]
            wxPayVO.prepayId = map["prepayid"]
            wxPayVO.nonceStr = map["noncestr"]
            wxPayVO.timeStamp = map["timestamp"]
            wxPayVO.sign = map["sign"]
            // The API object is created and registered on each payment, using the appid returned
            // by the server.
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(this@NewRechargeActivity, wxPayVO.appId)
            wxapi.registerApp(wxPayVO.appId)
            val req = PayReq()
            req.appId = wxPayVO.appId
            req.partnerId = wxPayVO.partnerId
            req.prepayId = wxPayVO.prepayId
            // Fixed value required by the WeChat SDK for app payments.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = wxPayVO.nonceStr
            req.timeStamp = wxPayVO.timeStamp
            req.sign = wxPayVO.sign
            wxapi.sendReq(req)
        } catch (e: Exception) {
        }
    }

    /**
     * 执行支付请求。
     */
    private fun requestPay(params: HashMap<String, String>) {
        // The loading state is shown for the request and cleared as soon as any response arrives.
        loadingState.value = true
        rechargeVM
            .requestRechargePay2(params)
            .observe(this, Observer<ApiResponse<RerchargePayVO>> { response ->
                loadingState.value = false
                // Status 0 shows the server message. Any status other than 0 or 1 only clears
                // loading.
                if (response.status == 0) {
                    showTip(response.message!!)
                    return@Observer
                }
                if (response.status == 1) {
                    // Routing uses contains, not equality, so a type holding several digits runs
                    // several blocks. With type "2": data.type 103 starts the Alipay task with the
                    // order string, 101 opens the QR page with paytype 2, and any other value
                    // shows an unsupported tip.
                    if (params["type"]?.contains("2") == true) {  //支付宝支付
                        val data = response.data
                        if (data != null && data.type == 103) {
                            val pay_info = data.data.toString()
                            startPay(pay_info)
                        } else if (data != null && data.type == 101) {
                            //二维码支付
                            val intent = Intent(this, PayQrcodeActivity::class.java)
                            intent.putExtra("trade_no", data.trade_no)
                            intent.putExtra("paytype", 2)
                            intent.putExtra("code", data.data.toString())
                            startActivity(intent)
                        } else {
                            showTip("支付方式错误,支付宝暂不支持:${data?.type}")
                        }
                    }
                    if (params["type"]?.contains("4") == true) {  //微信支付
                        val data = response.data
                        // With type "4": 104 carries the signed field map for the SDK, 103 a URL
                        // opened in a browser, and 101 a QR code opened with paytype 4.
                        if (data != null && data.type == 104) { //返回签名
                            payByWeixin(data.data)
                        } else if (data != null && data.type == 103) {//返回 h5 URL   打开H5地址
                            try {
                                val intent = Intent()
                                intent.setAction("android.intent.action.VIEW")
                                val content_url: Uri = Uri.parse(data.data.toString())
                                intent.setData(content_url)
                                // Checks that some installed app handles the VIEW intent, so
                                // startActivity cannot fail for lack of one.
                                if (intent.resolveActivity(packageManager) != null) {
                                    startActivity(intent)
                                } else {
                                    showTip("请安装浏览器,再发起支付，或使用支付宝支付")
                                }
                            } catch (e: Exception) {
                            }
                        } else if (data != null && data.type == 101) { //二维码支付
                            val intent = Intent(this, PayQrcodeActivity::class.java)
                            intent.putExtra("trade_no", data.trade_no)
                            intent.putExtra("paytype", 4)
                            intent.putExtra("code", data.data.toString())
                            startActivity(intent)
                        } else {
                            showTip("支付方式错误,微信暂不支持:${data?.type}")
                        }
                    }
                    // submitRecharge still sends codes 1 and 3; only after the server answers is
                    // the user told they are unsupported.
                    if (params["type"]?.contains("1") == true ||
                        params["type"]?.contains("3") == true
                    ) {
                        showTip("支付方式错误,拉卡拉暂不支持:${response.data?.type}")
                    }
                }
            })
    }

    /**
     * 展示充值金额列表。
     */
    private fun showMoneyList(vo: ReChargeMoneyVO?) {
        try {
            // Throws if vo or default_money is null. The catch then leaves the grid empty and
            // rechargeAdapter null.
            mReChargeMoneyList = vo?.default_money!!
            // Preselects the second preset when there are at least two. With [10, 50, 100], 50
            // starts selected and the button is enabled.
            if (mReChargeMoneyList.size >= 2) {
                mReChargeMoneyList[1].isSelect = true
            }
            val layoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
            rv_recharge.layoutManager = layoutManager
            rv_recharge.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    ResourceUtils.dpToPx(12f),
                    false
                )
            )
            rv_recharge.setHasFixedSize(true)
            rechargeAdapter = RechargeMoneyAdapter(R.layout.recharge_money_item, mReChargeMoneyList)
            rv_recharge.adapter = rechargeAdapter
            updateRechargeButton("")
            // Drops the field's focus, which empties typed text. If the tapped item was
            // unselected, all others are unselected; then it toggles. With index 1 selected,
            // tapping 2 selects only 2; tapping 2 again leaves none selected.
            rechargeAdapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                    et_money_to_recharge.clearFocus()
                    val item = mReChargeMoneyList[position]
                    if (!item.isSelect) {
                        for (i in mReChargeMoneyList.indices) {
                            if (i != position) {
                                mReChargeMoneyList[i].isSelect = false
                            }
                        }
                    }
                    item.isSelect = !item.isSelect
                    adapter?.notifyDataSetChanged()
                    updateRechargeButton("")
                }

        } catch (e: Exception) {
        }
    }

    /**
     * 更新充值按钮的启用状态。
     */
    private fun updateRechargeButton(et_money: String?) {
        // Any selected preset enables the button whatever the text says. Otherwise the text must
        // be non-empty and at least minMoney: with minMoney 10, "9.5" disables and "10" enables.
        // Text that toFloat cannot parse throws and leaves the button unchanged.
        try {
            for (item in mReChargeMoneyList) {
                if (item.isSelect) {
                    tv_recharge.isEnabled = true
                    return
                }
            }
            if (et_money.isNullOrEmpty()) {
                tv_recharge.isEnabled = false
                return
            }
            if (et_money.toFloat() < minMoney!!.toFloat()) {
                tv_recharge.isEnabled = false
                return
            }
            tv_recharge.isEnabled = true
        } catch (e: Exception) {
        }
    }

    /**
     * 提交充值请求，获取支付方式并请求支付。
     */
    private fun submitRecharge() {
        try {
            // A selected preset overrides whatever was typed.
            var et_money = et_money_to_recharge.text.toString().trim()
            val selectedMoney = getSelectedMoney()
            if (selectedMoney.hasSelected) {
                et_money = selectedMoney.money
            }
            if (TextUtils.isEmpty(et_money)) {
                showTip("请选择或输入金额")
                return
            }
            // With minMoney 10 and amount "5", this shows "充值金额最小为10元" and sends nothing.
            if (et_money.toFloat() < minMoney!!.toFloat()) {
                showTip("充值金额最小为${minMoney}元")
                return
            }
            val params = HashMap<String, String>()
            // The token comes from userStorage, with an empty default when none is stored.
            params["token"] = userStorage.get("user_token", "").toString()
            params["money"] = et_money
            params["pay_source"] = "208"
            // WeChat sends only for codes "3" and "4", Alipay only for "1" and "2". Any other
            // code, including the empty value before check info arrives, sends nothing.
            if (payType == 1) {
                params["type"] = wxPaytype
                if ("3".contentEquals(wxPaytype)) {
                    requestPay(params)
                }
                if ("4".contentEquals(wxPaytype)) {
                    requestPay(params);
                }
            } else if (payType == 0) {
                params["type"] = aliPaytype
                if ("1".contentEquals(aliPaytype)) {
                    requestPay(params)
                }
                if ("2".contentEquals(aliPaytype)) {
                    requestPay(params)
                    return
                }
            }

        } catch (e: Exception) {
        }

    }

    /**
     * 请求充值检查信息和金额列表
     */
    private fun requestApi() {
        // The two requests run independently, and either response may arrive first.
        requestCheckInfo()
        requestMoneyList()
    }

    /**
     * 请求api，获取用户充值相关检查信息
     */
    private fun requestCheckInfo() {
        val params = HashMap<String, String>()
        params["token"] = userStorage.get("user_token", "").toString()
        rechargeVM
            .doRechargeCheck2(params)
            .observe(this, Observer<ApiResponse<RechargeCheckVO>> { response ->
                if (response.status == 1 && response.data is RechargeCheckVO) {
                    val vo: RechargeCheckVO = response.data!!
                    wxPaytype = vo.wxpayType.orEmpty()
                    aliPaytype = vo.alipayType.orEmpty()
                    minMoney = vo.min_money
                    et_money_to_recharge.hint = "充值金额最小为${minMoney}元"
                }
            })
    }

    /**
     * 请求api，获取默认的充值金额列表
     */
    private fun requestMoneyList() {
        val params = HashMap<String, String>()
        params["token"] = userStorage.get("user_token", "").toString()
        rechargeVM
            .doFirstRecharge2(params)
            .observe(this, Observer<ApiResponse<ReChargeMoneyVO>> { response ->
                if (response.status == 1) {
                    showMoneyList(response.data)
                }
            })
    }

    /**
     * 打开支付结果页面。
     */
    private fun openResultPage(success: Boolean, msg: String) {
        // The result page reads the outcome from the "success" and "msg" extras.
        val intent = Intent()
        intent.setClass(this, RechargeStateActivity::class.java)
        intent.putExtra("success", success)
        intent.putExtra("msg", msg)
        startActivity(intent)
    }

}
