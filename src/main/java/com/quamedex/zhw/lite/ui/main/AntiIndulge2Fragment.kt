/*
 * Shows the second anti-indulge page inside a parent dialog. It reads an AntiIndulgeDialogVO from
 * the "data" argument, fills in the greeting and the remaining order and recharge figures, and
 * wires three clicks. Confirm can store the current time under "app_anti_indulge_time", which
 * AntiIndulgeDialog reads to skip this page for the rest of that day, and then it dismisses the
 * parent.
 */
package com.quamedex.zhw.lite.ui.main

import android.view.View
import androidx.core.view.isVisible
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.base.BaseFragment
import com.quamedex.zhw.lite.databinding.DialogAntiIndulge2Binding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.ui.personinfo.AntiIndulgeDetailDialog
import com.quamedex.zhw.lite.vo.AntiIndulgeDialogVO

class AntiIndulge2Fragment : BaseFragment<DialogAntiIndulge2Binding>(DialogAntiIndulge2Binding::inflate) {
    override fun initViews() {
        // The "data" argument must hold an AntiIndulgeDialogVO, or this cast throws.
        val vo = arguments?.getSerializable("data") as AntiIndulgeDialogVO
        vo.userName?.let {
            binding.tvContent.text = "尊敬的${it}用户，根据防沉迷系统要求 ，您今日下单及充值剩余额度如下，请合理安排您的下单行为"
        }
        val orderData = vo.orderData
        // A section is hidden when its data is null or its remaining value is negative; zero is
        // still shown, so orderLessH 0 displays 0 hours.
        if (orderData == null) {
            binding.layoutOrder.isVisible = false
        } else if (orderData.orderLessH >= 0) {
            binding.tvOrderLess.text = "今日游戏剩余时长: ${orderData.orderLessH}小时"
        } else {
            binding.layoutOrder.isVisible = false
        }

        val rechargeData = vo.rechargeData
        if (rechargeData == null) {
            binding.layoutRecharge.isVisible = false
        } else if (rechargeData.moneyMonthLess >= 0) {
            binding.tvRechargeLess.text = "本月充值剩余额度: ${rechargeData.moneyMonthLess}元"
        } else {
            binding.layoutRecharge.isVisible = false
        }

        binding.btnDetail.setOnClickListener(::showDetailDialog)
        binding.btnConfirm.setOnClickListener(::onConfirmClick)
        binding.layoutNoRemind.setOnClickListener(::onCheckToggle)

    }

    private fun showDetailDialog(view: View) {
        AntiIndulgeDetailDialog.newInstance()
            .showSafely(requireActivity().supportFragmentManager)
    }

    private fun onConfirmClick(view: View) {
        // Remember when the user chose not to be reminded again
        if (binding.cbNoRemind.isChecked) {
            AppUtils.preferences().put("app_anti_indulge_time", System.currentTimeMillis())
        }
        // Only a BaseDialogFragment parent is dismissed; under any other host, confirm just saves
        // the preference.
        val parent = parentFragment
        if (parent is BaseDialogFragment<*>) {
            parent.dismissSafely()
        }
    }

    /**
     * The whole row toggles the checkbox, so tapping its label flips it too.
     */
    private fun onCheckToggle(view: View) {
        binding.cbNoRemind.isChecked = !binding.cbNoRemind.isChecked
    }

    override fun initEvent() {

    }
}
