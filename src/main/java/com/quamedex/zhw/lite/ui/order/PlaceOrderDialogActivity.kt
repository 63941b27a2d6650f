/*
 * Hosts the order panel. initView loads the shared PlaceOrderVM from the intent and adds
 * PlaceOrderFragment, and showRecharge swaps in the recharge page. Each onResume asks
 * PlaceOrderSuspendVM for an order left for a recharge, which the observer set in initEvent may
 * offer to continue.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityPlaceOrderDialogBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog
import kotlinx.coroutines.launch

/**
 * Bottom panel over the calling page that hosts PlaceOrderFragment; the fragment shares this
 * activity's PlaceOrderVM, filled from the extras.
 */
class PlaceOrderDialogActivity :
    BaseAppCompatActivity<ActivityPlaceOrderDialogBinding>(ActivityPlaceOrderDialogBinding::inflate) {

    private val vm by viewModels<PlaceOrderVM>()
    private val suspendVm by viewModels<PlaceOrderSuspendVM>()

    override fun initView() {
        vm.init(intent)
        // Without the account there is nothing to order, so the page closes before any fragment is
        // added.
        if (vm.renterDetail == null) {
            AppUtils.showToast("数据异常，稍后再试！")
            finish()
            return
        }
        // After re-creation the FragmentManager restores the fragment itself; this check keeps a
        // second one from being added.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, PlaceOrderFragment())
                .commitNow()
        }
    }

    override fun initEvent() {
        binding.ivClose.setOnClickListener { finish() }
        binding.vOutside.setOnClickListener { finish() }
        // An order left for a recharge is offered again (once) when the wallet holds its amount.
        suspendVm.suspendOrderLiveData.observe(this) { order ->
            if (order.hid != vm.renterDetail?.id) return@observe
            // Removed before the dialog shows, so later onResume calls do not offer it again.
            AppUtils.storage().remove("app_suspend_order")
            CommonTipBtn2Dialog.newInstance()
                .setTitleText(order.dt.orEmpty())
                .setConfirmButton("继续下单") {
                    it.dismissSafely()
                    // Launched in the view model's scope, so the wallet check is not tied to the
                    // dialog.
                    vm.viewModelScope.launch { vm.continueOrder(this@PlaceOrderDialogActivity) }
                }
                .setCancelButton("取消", DismissTipAction)
                .showSafely(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        suspendVm.getSuspendOrder()
    }

    /** The wallet is short: the recharge page takes the order page's place. */
    fun showRecharge() {
        // commitNowAllowingStateLoss lets the swap run even after the activity's state was saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, PlaceOrderRechargeFragment())
            .commitNowAllowingStateLoss()
    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.anim_popup_out)
    }
}
