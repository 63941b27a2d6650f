/*
 * Drives the rental order screen: it shows the account being rented, lets the user pick rental
 * hours, a red packet and an optional bundle, computes the payable amount and submits the order.
 * initViews reads viewModel.renterDetail and binds it. For free play the amount is fixed at 0.00;
 * otherwise it sets the starting hours and reprices each time redPacketLive emits. All pricing
 * state lives in viewModel.renterControl: the methods here write hours, deposit, red packet and
 * final amount there, and read them back. bindRenterDetail must store the deposit before
 * applyRedPacket adds it, and applyRedPacket rebuilds the amount from calcRentMoney on every call.
 * A verification screen returning result code 1001 resumes the order through continuePlaceOrder.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.quamedex.zhw.lite.App
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.MainGameAccountListAdapter
import com.quamedex.zhw.lite.adapter.OrderRentGiveTagAdapter
import com.quamedex.zhw.lite.base.BaseFragment
import com.quamedex.zhw.lite.databinding.FragmentPlaceOrderBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.ImageLoader
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.ui.personinfo.LivenessActivity
import com.quamedex.zhw.lite.ui.web.WebActivity
import com.quamedex.zhw.lite.util.SpanUtils
import com.quamedex.zhw.lite.vo.RentGiveVO
import com.quamedex.zhw.lite.vo.RenterDetailVO
import com.quamedex.zhw.lite.vo.RenterHongBaoVO
import com.quamedex.zhw.lite.widget.span.TagSpan
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.robinhood.ticker.TickerUtils
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Uses activityViewModels, so the PlaceOrderVM is scoped to the host activity and shared with
 * anything else in it that asks for the same type.
 */
class PlaceOrderFragment : BaseFragment<FragmentPlaceOrderBinding>(FragmentPlaceOrderBinding::inflate) {

    val viewModel: PlaceOrderVM by activityViewModels<PlaceOrderVM>()

    /**
     * Only result code 1001 resumes the order after the liveness check; any other result leaves
     * the order waiting.
     */
    private val livenessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 1001) {
            continuePlaceOrder()
        }
    }

    /**
     * Handles the face check started from faceVerifyLive, with the same rule: only result code
     * 1001 continues the order.
     */
    private val faceVerifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 1001) {
            continuePlaceOrder()
        }
    }

    /**
     * Result code 1002 carries the chosen red packet in the "data" extra, which is then run
     * through the same pricing path as packets coming from the view model.
     */
    private val redPacketLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 1002) {
            // 红包选择返回
            val renterHongBaoVO = it.data?.getSerializableExtra("data") as RenterHongBaoVO
            applyRedPacket(renterHongBaoVO)
        }
    }

    override fun initViews() {
        // Gives the ticker a digit list, so changes to the amount animate digit by digit.
        binding.tvFactMoney.setCharacterLists(TickerUtils.provideNumberList())
        val layoutManager = FlexboxLayoutManager(requireContext())
        // Flexbox with FLEX_END wraps the rent-give tags and aligns them to the end of each row.
        layoutManager.justifyContent = JustifyContent.FLEX_END
        binding.recyclerViewRentGive.layoutManager = layoutManager

        // When renterDetail is null nothing is bound, and the layout keeps its default visibility.
        viewModel.renterDetail?.let {
            // The quick tip is shown only when the shfs text contains this phrase; a null shfs
            // counts as empty text.
            binding.llQlTip.visibility = run { if (AppUtils.textOrEmpty(it.shfs).contains("快速上号")) View.VISIBLE else View.GONE }
            bindRenterDetail(it)
            // Free play hides the hour controls, shows 0.00 as the amount, and never observes red
            // packets or calls refreshOrder.
            if (viewModel.isFreePlay()) {
                binding.llNormalHourRent.visibility = View.GONE
                binding.rentHBinding.giveTip.visibility = View.GONE
                binding.llFreePlayTime.visibility = View.VISIBLE
                binding.tvFactMoney.text = "0.00"
            } else {
                binding.llNormalHourRent.visibility = View.VISIBLE
                binding.llFreePlayTime.visibility = View.GONE
                // Starts at 1 hour; refreshRentHours raises this to the minimum, so with szq = 3
                // the screen opens at 3 hours.
                this.refreshRentHours(1);
                // Each red packet the view model publishes reruns the full pricing in
                // applyRedPacket.
                viewModel.redPacketLive.observe(viewLifecycleOwner) {
                    applyRedPacket(it)
                }
                viewModel.refreshOrder()
            }
        }
    }

    override fun initEvent() {
        binding.rentHBinding.minusButton.setOnClickListener {
            // Decrements only while above leastHours; each change first redraws the hours and
            // amount, then asks the view model to refresh the order.
            if (viewModel.renterControl.renterHours > viewModel.renterControl.leastHours) {
                refreshRentHours(viewModel.renterControl.renterHours - 1)
                viewModel.refreshOrder()
            } else {
                AppUtils.toast("已经是最小租赁时长")
            }
        }
        binding.rentHBinding.plusButton.setOnClickListener {
            // The upper bound mostHours is enforced only here, because refreshRentHours clamps
            // from below only.
            if (viewModel.renterControl.renterHours < viewModel.renterControl.mostHours) {
                refreshRentHours(viewModel.renterControl.renterHours + 1)
                viewModel.refreshOrder()
            } else {
                AppUtils.toast("已经是最大租赁时长")
            }
        }
        // Debounced so repeated taps do not submit twice. The amount sent is the text in
        // tvFactMoney parsed as a BigDecimal, so the figure on screen is the one submitted.
        AppUtils.setOnClickDebounced(binding.btnRent) {
            App.instance.setBreakSendRandomRP(true)
            viewModel.placeRentOrder(requireActivity() as PlaceOrderDialogActivity, BigDecimal(binding.tvFactMoney.text.toString()).toDouble())
        }

        // Each verify id from the view model opens the liveness screen, with the user name taken
        // from preferences.
        viewModel.verifyIdLive.observe(viewLifecycleOwner) {
            val intent = Intent(requireContext(), LivenessActivity::class.java)
            intent.putExtra("verify_id", it)
            intent.putExtra("userName", AppUtils.prefs().get("user_real_name", "") as String)
            livenessLauncher.launch(intent)
        }
        // The face check passes the name from the emitted object and type 4.
        viewModel.faceVerifyLive.observe(viewLifecycleOwner) {
            val intent = Intent(requireContext(), LivenessActivity::class.java)
            intent.putExtra("verify_id", it.verifyId)
            intent.putExtra("userName", it.rname ?: "")
            intent.putExtra("type", 4)
            faceVerifyLauncher.launch(intent)
        }
        binding.tvAgreement.setOnClickListener {
            WebActivity.launch(requireContext(), ResourceUtils.getStringRes(requireContext(), R.string.platform_server_protocol))
        }

        binding.rpBinding.rpArea.setOnClickListener {
            // The default amount for red packet selection is hourly price times hours, before the
            // channel discount and deposit. For example, 2.5 × 3 gives 7.50 after rounding to two
            // places half up.
            val money = BigDecimal(AppUtils.toDoubleOrZero(viewModel.renterDetail?.pmoney) * viewModel.renterControl.renterHours)
            val intent = Intent(requireContext(), OrderRedPacketSelectActivity::class.java)
            intent.putExtra("redPacketId", viewModel.renterControl.renterHongBaoVO?.redPacket?.id)
            intent.putExtra("renterHaoId", viewModel.renterDetail?.id)
            intent.putExtra("defaultMoney", money.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
            intent.putExtra("isEnv", viewModel.renterControl.isSelectSetMeal)
            intent.putExtra("envInfo", viewModel.renterControl.envInfoVO)
            intent.putExtra("from_double_zone", viewModel.isDoubleZone())
            redPacketLauncher.launch(intent)
        }
        // Tapping the toggle only flips the checkbox; the change listener below does the state
        // update and repricing.
        binding.setMealBinding.setMealToggle.setOnClickListener {
            binding.setMealBinding.setMealCheckBox.isChecked = !binding.setMealBinding.setMealCheckBox.isChecked
        }
        // Repricing runs again, and applyRedPacket adds the bundle price only while this flag is
        // true.
        binding.setMealBinding.setMealCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.renterControl.isSelectSetMeal = isChecked
            applyRedPacket(viewModel.renterControl.renterHongBaoVO)
            viewModel.refreshOrder()
        }

        // Opens bundle details only when the current packet has envInfo with a child. Choosing a
        // bundle checks the box, and that fires the listener only if the box was unchecked.
        binding.setMealBinding.setMealContainer.setOnClickListener {
            val envInfo = viewModel.renterControl.renterHongBaoVO?.envInfo ?: return@setOnClickListener
            val child = envInfo.child ?: return@setOnClickListener
            val dialog = PlaceOrderRpSetMealDialog.newInstance(envInfo.name, child)
            dialog.setOnSelect {
                viewModel.renterControl.isSelectSetMeal = true
                binding.setMealBinding.setMealCheckBox.isChecked = true
            }
            dialog.show(childFragmentManager)
        }
    }

    private fun bindRenterDetail(renterDetail: RenterDetailVO) {
        binding.tvGameTitle.text = renterDetail.pn
        // Each label is padded with spaces and followed by a TagSpan in its own colour set, then a
        // spacer, so the tags render as separate chips.
        val builder = SpanUtils()
        if ("android" == renterDetail.yx) {
            builder.append(" 安卓 ")
            builder.appendSpan(TagSpan(requireContext(), MainGameAccountListAdapter.tealTint, MainGameAccountListAdapter.tealMid, MainGameAccountListAdapter.tealSolid))
            builder.append(" ")
        } else if ("ios" == renterDetail.yx) {
            builder.append(" iOS ")
            builder.appendSpan(TagSpan(requireContext(), MainGameAccountListAdapter.tealTint, MainGameAccountListAdapter.tealMid, MainGameAccountListAdapter.tealSolid))
            builder.append(" ")
        }
        if (AppUtils.textOrEmpty(renterDetail.gameServerName).contains("QQ")) {
            builder.append(" QQ ")
            builder.appendSpan(TagSpan(requireContext(), MainGameAccountListAdapter.orangeTint, MainGameAccountListAdapter.orangeMid, MainGameAccountListAdapter.orangeSolid))
            builder.append(" ")
        } else if (AppUtils.textOrEmpty(renterDetail.gameServerName).contains("微信")) {
            builder.append(" 微信 ")
            builder.appendSpan(TagSpan(requireContext(), MainGameAccountListAdapter.violetTint, MainGameAccountListAdapter.violetMid, MainGameAccountListAdapter.violetSolid))
            builder.append(" ")
        }
        if (!TextUtils.isEmpty(renterDetail.shfs)) {
            builder.append(" " + renterDetail.shfs + " ")
            builder.appendSpan(TagSpan(requireContext(), MainGameAccountListAdapter.blueTint, MainGameAccountListAdapter.blueMid, MainGameAccountListAdapter.blueSolid))
            builder.append(" ")
        }
        binding.tvItemTagInfo.text = builder.build()
        // Enlarges the digits before the decimal point to 19dp; for "12.50" only "12" is enlarged.
        val priceText = renterDetail.pmoney.toString()
        val priceSpannableString = SpannableString(priceText)
        val decimalPointIndex = priceText.indexOf(".")
        priceSpannableString.setSpan(AbsoluteSizeSpan(19, true), 0, decimalPointIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.tvRentItemAmount.text = priceSpannableString
        ImageLoader.load(binding.ivGame, requireContext(), renterDetail.imgurl2, 10)

        // The deposit is zero for single-hour rentals or when bzmoney is not positive. The value
        // stored here is what applyRedPacket adds to the final amount.
        if (viewModel.isSingleHour() || renterDetail.bzmoney <= 0) {
            binding.depositBinding.depositArea.visibility = View.GONE
            viewModel.renterControl.rentYaJinMoney = 0.0
        } else {
            binding.depositBinding.depositArea.visibility = View.VISIBLE
            viewModel.renterControl.rentYaJinMoney = renterDetail.bzmoney
            binding.depositBinding.depositText.text = viewModel.renterControl.rentYaJinMoney.toString()
        }

        // 优惠展示
        val list = viewModel.renterDetail?.haoRentGiveList
        if (list.isNullOrEmpty()) {
            binding.rlRentGive.visibility = View.GONE
        } else {
            binding.rlRentGive.visibility = View.VISIBLE
            // Sorts the account's own list in place, ascending by rent. refreshRentHours later
            // walks this same list, so it sees the sorted order.
            list.sortWith(compareBy<RentGiveVO> { it.rent })
            val rentGiveAdapter = OrderRentGiveTagAdapter(list)
            binding.recyclerViewRentGive.adapter = rentGiveAdapter
        }

        // These rows start hidden; applyRedPacket and calcRentMoney decide later whether to show
        // them.
        binding.setMealBinding.setMealContainer.visibility = View.GONE
        binding.rpBinding.rpArea.visibility = View.GONE
        binding.channelDiscountBinding.discountArea.visibility = View.GONE
    }

    /**
     * Stores the packet and its bundle, then builds the final amount: discounted rent, minus the
     * packet deduction, plus the deposit, plus the bundle price if selected. A null packet is
     * allowed and means no packet applies.
     */
    private fun applyRedPacket(renterHongBaoVO: RenterHongBaoVO?) {
        viewModel.renterControl.renterHongBaoVO = renterHongBaoVO
        viewModel.renterControl.envInfoVO = renterHongBaoVO?.envInfo
        val rentYaJinMoney = viewModel.renterControl.rentYaJinMoney
        val rentMoney = calcRentMoney()
        viewModel.renterControl.rentFactMoney = rentMoney
        // The packet row counts as available only when the reported packet count is above zero.
        val rpArea = renterHongBaoVO != null && AppUtils.toIntOrZero(renterHongBaoVO.count) > 0
        val redPacket = renterHongBaoVO?.redPacket
        var rpVisible: Boolean
        // The chosen packet is unusable when there is none, or when its rent_fee threshold exceeds
        // the discounted rent. In that case no deduction applies and one of three hints is shown.
        if (!rpArea || redPacket == null || AppUtils.toDoubleOrZero(redPacket.rent_fee) > rentMoney) {
            if (renterHongBaoVO?.nextUse != null) {
                // With a next packet available, the row shows how much more spending unlocks it,
                // and is visible only if updateNextRedPacket finds both values positive.
                rpVisible = updateNextRedPacket(rentMoney)
                viewModel.renterControl.rentHongBaoMoney = 0.0
                viewModel.renterControl.rentFactMoney = rentMoney + rentYaJinMoney
            } else if (rpArea) {
                // 不使用红包
                rpVisible = true
                viewModel.renterControl.rentHongBaoMoney = 0.0
                viewModel.renterControl.rentFactMoney = rentMoney + rentYaJinMoney
                binding.rpBinding.rpText.text = "不使用红包"
            } else {
                rpVisible = false
                viewModel.renterControl.rentHongBaoMoney = 0.0
                viewModel.renterControl.rentFactMoney = rentMoney + rentYaJinMoney
            }
        } else {
            rpVisible = true
            // 计算红包减免
            if (AppUtils.toDoubleOrZero(redPacket.balance) <= rentMoney) {
                viewModel.renterControl.rentHongBaoMoney = AppUtils.toDoubleOrZero(redPacket.balance)
                viewModel.renterControl.rentFactMoney = rentMoney - viewModel.renterControl.rentHongBaoMoney + rentYaJinMoney
            } else {
                viewModel.renterControl.rentHongBaoMoney = rentMoney
                viewModel.renterControl.rentFactMoney = rentYaJinMoney
            }
            // Shows the deduction as a negative sum rounded to two places.
            binding.rpBinding.rpText.text = "-" + BigDecimal(viewModel.renterControl.rentHongBaoMoney).setScale(2, BigDecimal.ROUND_HALF_UP) + "元"
        }
        binding.rpBinding.rpArea.visibility = if (rpVisible) View.VISIBLE else View.GONE

        val envInfoVO = viewModel.renterControl.envInfoVO
        if (envInfoVO != null) {
            binding.setMealBinding.setMealContainer.visibility = View.VISIBLE
            if (envInfoVO.name == null) {
                binding.setMealBinding.setMealName.visibility = View.GONE
            } else {
                binding.setMealBinding.setMealName.visibility = View.VISIBLE
                binding.setMealBinding.setMealName.text = envInfoVO.name
            }
            // The bundle text names the current deduction only when a packet actually reduces the
            // price.
            if (viewModel.renterControl.rentHongBaoMoney > 0) {
                binding.setMealBinding.setMealValueText.text = Html.fromHtml(
                    "送价值<font color=\"#FF5050\">" + AppUtils.textOrEmpty(envInfoVO.total_money)
                        + "</font>红包，本单立减<font color=\"#FF5050\">" + viewModel.renterControl.rentHongBaoMoney
                        + "</font>元"
                )
            } else {
                binding.setMealBinding.setMealValueText.text = Html.fromHtml(
                    "送价值<font color=\"#FF5050\">" + AppUtils.textOrEmpty(envInfoVO.total_money)
                        + "</font>红包，限时优惠"
                )
            }
            binding.setMealBinding.setMealCountText.text =
                "内含" + envInfoVO.total_num + "张红包，点击查看详情"
            binding.setMealBinding.setMealPriceText.text =
                "${AppUtils.toDoubleOrZero(envInfoVO.price)}元"
            binding.setMealBinding.setMealOriginalPrice.text = envInfoVO.total_money + "元"
            binding.setMealBinding.setMealOriginalPrice.paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
            // The amount is rebuilt from scratch on every call, so the bundle price is added once
            // per repricing, never stacked.
            if (viewModel.renterControl.isSelectSetMeal) {
                viewModel.renterControl.rentFactMoney += AppUtils.toDoubleOrZero(envInfoVO.price)
            }
        } else {
            binding.setMealBinding.setMealContainer.visibility = View.GONE
        }
        // The displayed amount is what btnRent later parses and submits.
        binding.tvFactMoney.text =
            BigDecimal(viewModel.renterControl.rentFactMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
    }

    /**
     * Rent equals price times hours, minus add_discount times hours; the result is not clamped at
     * zero. With price 10, 3 hours and add_discount 2, it returns 30 − 6 = 24. The method also
     * shows or hides the discount row as a side effect.
     */
    private fun calcRentMoney(): Double {
        var rentGive = 0.0
        val data = viewModel.renterDetail
        var rentMoney = AppUtils.toDoubleOrZero(data?.pmoney) * viewModel.renterControl.renterHours
        val channelDiscount = data?.channelDiscount
        if (channelDiscount == null) {
            binding.channelDiscountBinding.discountArea.visibility = View.GONE
        } else {
            if (channelDiscount.add_discount > 0) {
                binding.channelDiscountBinding.discountArea.visibility = View.VISIBLE
                rentGive = channelDiscount.add_discount * viewModel.renterControl.renterHours
                binding.channelDiscountBinding.discountText.text = "-" + BigDecimal(rentGive).setScale(2, BigDecimal.ROUND_HALF_UP) + "元"
            } else {
                binding.channelDiscountBinding.discountArea.visibility = View.GONE
            }
        }
        return rentMoney - rentGive
    }

    /**
     * Shows how far the rent is from the next packet's threshold. With rentFee 50 and rent 38.2
     * the gap is 11.80. It returns false, hiding the row, when either value is zero or unparsable.
     */
    private fun updateNextRedPacket(rentMoney: Double): Boolean {
        var visible = false
        val nextUse = viewModel.renterControl.renterHongBaoVO?.nextUse
        val max = AppUtils.toDoubleOrZero(nextUse?.rentFee)
        val value = AppUtils.toDoubleOrZero(nextUse?.balance)
        if (max > 0 && value > 0) {
            visible = true
            val min = BigDecimal(max - rentMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
            binding.rpBinding.rpText.text = "再买${min}元，立享满${max}减${value}元"
        }
        return visible
    }

    /**
     * Sets the minimum (szq, or 1 for single-hour rentals) and the maximum (hzq). It stores the
     * requested hours raised to the minimum, refreshes the give tip, and shows the undiscounted
     * amount.
     */
    private fun refreshRentHours(hours: Int) {
        val leastHours: Int
        val renterDetail = viewModel.renterDetail
        if (!viewModel.isSingleHour()) {
            leastHours = AppUtils.toIntOrZero(renterDetail?.szq)
        } else {
            leastHours = 1
        }
        viewModel.renterControl.leastHours = leastHours
        viewModel.renterControl.mostHours = AppUtils.toIntOrZero(renterDetail?.hzq)
        viewModel.renterControl.renterHours = hours
        if (viewModel.renterControl.renterHours <= viewModel.renterControl.leastHours) {
            viewModel.renterControl.renterHours = viewModel.renterControl.leastHours
        }
        // 优惠提示
        val list = renterDetail?.haoRentGiveList
        binding.rentHBinding.giveTip.visibility = View.GONE
        if (!list.isNullOrEmpty()) {
            // Because the list is sorted ascending by rent, the last tier reached whose give is at
            // least the best so far wins. With tiers 5h→1 and 10h→3, renting 12 hours shows the
            // 10-hour tier.
            var lastGive = 0
            for (vo in list) {
                if (viewModel.renterControl.renterHours >= vo.rent && vo.give >= lastGive) {
                    lastGive = vo.give
                    binding.rentHBinding.giveTip.visibility = View.VISIBLE
                    binding.rentHBinding.giveTip.text = "符合优惠活动" + vo.remark + " ,送" + vo.give + "小时"
                }
            }
        }
        binding.rentHBinding.rentHoursText.text = viewModel.renterControl.renterHours.toString()
        // This amount leaves out the deposit, red packet and bundle; it stays on screen until
        // applyRedPacket runs again.
        binding.tvFactMoney.text =
            BigDecimal(calcRentMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()

    }

    /**
     * Shows the base fragment's loading state while the suspend continueOrder runs, then clears
     * it.
     */
    private fun continuePlaceOrder() {
        lifecycleScope.launch {
            loadingLiveData.value = true
            viewModel.continueOrder(requireActivity() as PlaceOrderDialogActivity)
            loadingLiveData.value = false
        }
    }
}
