package com.quamedex.zhw.lite.ui.order

import androidx.fragment.app.activityViewModels
import com.quamedex.zhw.lite.base.BaseFragment
import com.quamedex.zhw.lite.databinding.FragmentPlaceOrderRechargeBinding
import com.quamedex.zhw.lite.helper.AppUtils

/**
 * The order panel's recharge page, shown in place of PlaceOrderFragment when the wallet is short:
 * the amount still needed, and a button that recharges it and places the order.
 */
class PlaceOrderRechargeFragment :
    BaseFragment<FragmentPlaceOrderRechargeBinding>(FragmentPlaceOrderRechargeBinding::inflate) {

    private val viewModel: PlaceOrderVM by activityViewModels<PlaceOrderVM>()

    override fun initViews() {
        val vo = viewModel.rechargeVO
        // The server's add_message takes priority; otherwise the text is built, e.g.
        // need_pay_money 8.5 gives 还需充值8.5元.
        binding.tvRechargeMoney.text = vo?.add_message ?: "余额不足，还需充值${vo?.need_pay_money.orEmpty()}元"
    }

    override fun initEvent() {
        AppUtils.setOnClickDebounced(binding.tvRecharge) {
            // The cast holds because showRecharge of PlaceOrderDialogActivity places this
            // fragment.
            viewModel.startRecharge(requireActivity() as PlaceOrderDialogActivity)
        }
    }
}
