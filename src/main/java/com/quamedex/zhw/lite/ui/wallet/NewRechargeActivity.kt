/*
 * Loads the recharge settings and the listed amounts on start, then submits the chosen amount and
 * channel and hands the server's answer to the matching payment path. check holds the settings
 * from loadRechargeInfo, and submitRecharge does nothing until it is set, so after a failed load
 * the recharge button has no effect. payByAlipay is shared by selectChannel, the request's type
 * and pay's choice of branch. A listed amount and the typed field exclude each other: picking one
 * clears the other, so a submit reads whichever is set.
 */
package com.quamedex.zhw.lite.ui.wallet

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityNewRechargeBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.ui.web.WebActivity
import com.quamedex.zhw.lite.vo.ReChargeMoneyItemVO
import com.quamedex.zhw.lite.vo.RechargeCheckVO
import com.quamedex.zhw.lite.vo.RerchargePayVO
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 充值: an amount (a listed one or typed in) and a channel (Alipay or WeChat), then the channel's payment.
 * The server answers an Alipay order (103), a WeChat app order (104), an H5 cashier page (103 with
 * browser 1) or a QR picture (101).
 */
class NewRechargeActivity : BaseAppCompatActivity<ActivityNewRechargeBinding>(ActivityNewRechargeBinding::inflate) {

    // Its safe call runs this page's requests; its market text is Alipay's offer next to the channel.
    private val vm: AlipayMarketTextVM by viewModels()
    /**
     * The adapter is built on this same list, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the grid without a new adapter.
     */
    private val amounts = arrayListOf<ReChargeMoneyItemVO>()
    private val amountAdapter = AmountAdapter(amounts)
    /**
     * Null until the check request succeeds with data.
     */
    private var check: RechargeCheckVO? = null
    private var payByAlipay = true

    override fun initView() {
        binding.titleBar.tvTitle.text = "充值"
        binding.rvAmounts.layoutManager = GridLayoutManager(this, 3)
        binding.rvAmounts.adapter = amountAdapter
        // Alipay starts out selected before the server says which channels exist; loadRechargeInfo
        // sets the channel again once it knows.
        selectChannel(true)
    }

    override fun initEvent() {
        binding.titleBar.tvBack.setOnClickListener { finish() }
        amountAdapter.setOnItemClickListener { _, _, position ->
            amounts.forEachIndexed { i, item -> item.isSelect = i == position }
            amountAdapter.notifyDataSetChanged()
            binding.etAmount.setText("")
        }
        binding.etAmount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the field deselects every item, so submitRecharge falls back to the
                // typed text.
                amounts.forEach { it.isSelect = false }
                amountAdapter.notifyDataSetChanged()
            }
        }
        binding.tvAlipay.setOnClickListener { selectChannel(true) }
        binding.tvWechat.setOnClickListener { selectChannel(false) }
        binding.tvRecharge.setOnClickListener { submitRecharge() }
        vm.marketText.observe(this) {
            binding.tvAliMarket.visibility = View.VISIBLE
            binding.tvAliMarket.text = it
        }
        loadRechargeInfo()
    }

    private fun loadRechargeInfo() {
        lifecycleScope.launch {
            loadingLiveData.value = true
            // The two requests run one after the other. The amount list is fetched even when the
            // check then fails, and a failed amount request only leaves the grid empty.
            val checkResult = vm.suspendSafeCall { Api.service.requestRechargeCheck(userToken) }
            val moneyResult = vm.suspendSafeCall { Api.service.requestRechargeMoney(userToken) }
            loadingLiveData.value = false
            if (!checkResult.isSuccess) {
                AppUtils.showToast(checkResult.message)
                return@launch
            }
            val vo = checkResult.data ?: return@launch
            check = vo
            // A type of 0 or less hides that channel; otherwise the type itself is what the pay
            // request sends.
            binding.tvAlipay.visibility = if (vo.alipayType > 0) View.VISIBLE else View.GONE
            binding.tvWechat.visibility = if (vo.wxpayType > 0) View.VISIBLE else View.GONE
            // With Alipay hidden, WeChat is selected.
            selectChannel(vo.alipayType > 0)
            binding.etAmount.hint = "其他金额（最低${vo.min_money}元）"
            // Only a flag of 1 asks for the offer text, which the observer in initEvent then
            // shows.
            if (vo.aliMarketFlag == 1) vm.getAliPayMarketText(PAY_SOURCE)
            amounts.clear()
            moneyResult.data?.default_money?.let { amounts.addAll(it) }
            // The first listed amount starts out selected, so tapping recharge without a choice
            // pays that amount.
            amounts.firstOrNull()?.isSelect = true
            amountAdapter.notifyDataSetChanged()
        }
    }

    private fun selectChannel(alipay: Boolean) {
        payByAlipay = alipay
        binding.tvAlipay.setTextColor(if (alipay) 0xFFF6194F.toInt() else 0xFF333333.toInt())
        binding.tvWechat.setTextColor(if (alipay) 0xFF333333.toInt() else 0xFFF6194F.toInt())
    }

    private fun submitRecharge() {
        val vo = check ?: return
        // A selected item's pay_money wins; with none selected, the trimmed typed text is used.
        // The string is sent as it is, not the parsed number.
        val money = amounts.firstOrNull { it.isSelect }?.pay_money ?: binding.etAmount.text.toString().trim()
        // Empty or non-numeric text gives null, and "0" fails the check below, so both show the
        // same toast.
        val value = money.toDoubleOrNull()
        if (value == null || value <= 0) {
            AppUtils.showToast("请选择或输入充值金额")
            return
        }
        // E.g. with min_money 10, a typed "5" is refused with a toast naming 10.
        if (value < vo.min_money) {
            AppUtils.showToast("充值金额最小为${vo.min_money}元")
            return
        }
        // The type is the chosen channel's value from the check, e.g. an alipayType of 2 is sent
        // as "2".
        val params = hashMapOf(
            "token" to userToken,
            "money" to money,
            "type" to (if (payByAlipay) vo.alipayType else vo.wxpayType).toString(),
            "pay_source" to PAY_SOURCE
        )
        lifecycleScope.launch {
            loadingLiveData.value = true
            val result = vm.suspendSafeCall { Api.service.requestRechargePaySuspend(params) }
            loadingLiveData.value = false
            val pay = result.data
            if (!result.isSuccess || pay == null) {
                AppUtils.showToast(result.message)
                return@launch
            }
            pay(pay)
        }
    }

    private suspend fun pay(pay: RerchargePayVO) {
        when {
            // The native Alipay flow runs only for 103 with Alipay chosen and browser not 1; 103
            // with browser 1 falls through to the web page.
            pay.type == 103 && payByAlipay && pay.browser != 1 -> {
                // payV2 blocks until the Alipay flow ends, so it runs on IO; only a resultStatus
                // of "9000" counts as a success and closes the page.
                val result = withContext(Dispatchers.IO) { PayTask(this@NewRechargeActivity).payV2(pay.data.toString(), true) }
                if (result["resultStatus"] == "9000") {
                    AppUtils.showToast("充值成功")
                    finish()
                } else {
                    AppUtils.showToast("支付未完成")
                }
            }
            // 104 goes to WeChat whichever channel is selected.
            pay.type == 104 -> {
                // If data is not a map, each field below stays null.
                val order = pay.data as? Map<*, *>
                val req = PayReq().apply {
                    appId = order?.get("appid")?.toString()
                    partnerId = order?.get("partnerid")?.toString()
                    prepayId = order?.get("prepayid")?.toString()
                    nonceStr = order?.get("noncestr")?.toString()
                    timeStamp = order?.get("timestamp")?.toString()
                    packageValue = "Sign=WXPay"
                    sign = order?.get("sign")?.toString()
                }
                val api = WXAPIFactory.createWXAPI(this, req.appId)
                // When sendReq returns false, only the toast is shown and the page stays open.
                if (!api.sendReq(req)) AppUtils.showToast("无法打开微信支付，请使用其他方式充值")
            }
            // The H5 cashier page or the QR picture; the payment is made outside the app.
            else -> WebActivity.launch(this, pay.data.toString())
        }
    }

    /**
     * Each cell's look comes from the item's isSelect flag, so every selection change needs
     * notifyDataSetChanged.
     */
    private class AmountAdapter(data: ArrayList<ReChargeMoneyItemVO>) :
        BaseQuickAdapter<ReChargeMoneyItemVO, BaseViewHolder>(R.layout.item_recharge_amount, data) {
        override fun convert(holder: BaseViewHolder, item: ReChargeMoneyItemVO) {
            holder.setText(R.id.tv_amount, "${item.pay_money}元")
            holder.setText(R.id.tv_give, item.give_str.orEmpty())
            holder.itemView.isSelected = item.isSelect
            holder.setTextColor(R.id.tv_amount, if (item.isSelect) 0xFFF6194F.toInt() else 0xFF333333.toInt())
        }
    }

    companion object {
        // Tells the server the recharge came from the wallet's recharge page.
        private const val PAY_SOURCE = "208"
    }
}
