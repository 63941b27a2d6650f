/*
 * Fills an anti-indulgence notice from the AntiIndulgeDialogVO passed in the "data" argument,
 * showing order and recharge limits and hiding any line or section that has nothing to show. Times
 * are epoch seconds shown as HH:mm, and a negative amount or hour count means that part of the
 * text is left out. A 5-second countdown runs on the confirm button, and onFinish enables it and
 * sets full alpha. Confirm dismisses the parent when the parent is a BaseDialogFragment, and the
 * protocol link opens WebActivity with a string resource.
 */
package com.quamedex.zhw.lite.ui.main

import android.os.CountDownTimer
import android.view.View
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.base.BaseFragment
import com.quamedex.zhw.lite.databinding.DialogAntiIndulge1Binding
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.ui.web.WebActivity
import com.quamedex.zhw.lite.util.DateFormatter
import com.quamedex.zhw.lite.vo.AntiIndulgeDialogVO

class AntiIndulge1Fragment :
        BaseFragment<DialogAntiIndulge1Binding>(DialogAntiIndulge1Binding::inflate) {

    /**
     * Does nothing unless the parent is a BaseDialogFragment, so this fragment only closes when it
     * is hosted inside one.
     */
    private fun onCloseClick(view: View) {
        // 通过父容器关闭
        if (parentFragment is BaseDialogFragment<*>) {
            (parentFragment as BaseDialogFragment<*>).dismissSafely()
        }
    }

    private fun onProtocolClick(view: View) {
        WebActivity.launch(
                hostContext,
                ResourceUtils.getString(hostContext, R.string.user_anti_indulge_protocol)
        )
    }

    override fun initViews() {
        // The "data" argument is required: the non-null cast throws if it is missing or of another
        // type.
        val vo = this.arguments?.getSerializable("data") as AntiIndulgeDialogVO
        val rechargeData = vo.rechargeData

        // 下单限制
        val orderData = vo.orderData
        // A null orderData hides the whole order section and skips its child lines.
        if (orderData == null) {
            binding.layoutOrderLimit.visibility = View.GONE
        } else {
            // 设置禁止时间起始段
            if (orderData.rent_time_day_begin > 0 && orderData.rent_time_day_end > 0) {
                // Seconds are multiplied by 1000 for milliseconds, e.g. 3600 becomes 3,600,000.
                // The line appears only when both bounds are positive.
                val start = DateFormatter.format(orderData.rent_time_day_begin.times(1000), "HH:mm")
                val end = DateFormatter.format(orderData.rent_time_day_end.times(1000), "HH:mm")
                binding.tvOrderTime.text = "每日${start}——${end}禁止下单"
            } else {
                binding.tvOrderTime.visibility = View.GONE
            }

            // 设置下单时长
            var hourContent = ""
            // Zero still counts as a limit. Day 2 and holiday 3 give "每日下单时长不得超过2小时（节假日3小时）"; day
            // -1 and holiday 3 leave only the bracketed holiday part.
            if (orderData.dingdan_hour_day >= 0) { // 如果日时长不小于0
                hourContent = "每日下单时长不得超过${orderData.dingdan_hour_day}小时"
            }
            if (orderData.dingdan_hour_holiday >= 0) {
                hourContent += "（节假日${orderData.dingdan_hour_holiday}小时）"
            }
            if (hourContent.isEmpty()) {
                binding.tvOrderDuration.visibility = View.GONE
            } else {
                binding.tvOrderDuration.text = hourContent
            }

            // 判断局部是否可见
            if (binding.tvOrderTime.visibility == View.VISIBLE || binding.tvOrderDuration.visibility == View.VISIBLE) {
                // The section is set to GONE only when both lines were hidden above.
                binding.layoutOrderLimit.visibility = View.VISIBLE
            } else {
                binding.layoutOrderLimit.visibility = View.GONE
            }
        }

        // 充值限制
        if (rechargeData == null) {
            binding.layoutRechargeLimit.visibility = View.GONE
        } else {
            // 禁止时间段
            if (rechargeData.start_time > 0 && rechargeData.end_time > 0) {
                // Same seconds-to-milliseconds step as the order times; either bound at zero or
                // below hides the line.
                val dd = DateFormatter.format(rechargeData.start_time.times(1000), "HH:mm")
                val ee = DateFormatter.format(rechargeData.end_time.times(1000), "HH:mm")
                binding.tvRechargeTime.text = "每日${dd}——${ee}禁止充值"
            } else {
                binding.tvRechargeTime.visibility = View.GONE
            }

            // 充值额度
            var contentMm = ""
            // 单次最多额度
            if (rechargeData.moneyDay >= 0) {
                // moneyDay feeds the single-recharge sentence. For example, 100 and 400 give
                // "单次充值金额不得超过100元；每月不得超过400元", and a negative moneyDay drops the first clause.
                contentMm = "单次充值金额不得超过${rechargeData.moneyDay}元；"
            }
            // 每月最多额度
            if (rechargeData.moneyMonth >= 0) {
                contentMm += "每月不得超过${rechargeData.moneyMonth}元"
            }
            // 设置充值额度
            if (contentMm.isEmpty()) {
                binding.tvRechargeAmount.visibility = View.GONE
            } else {
                binding.tvRechargeAmount.text = contentMm
            }

            // 判断充值栏是否可见
            if (binding.tvRechargeTime.visibility == View.VISIBLE || binding.tvRechargeAmount.visibility == View.VISIBLE) {
                // The recharge section follows the same rule as the order section and stays
                // visible if either line is still shown.
                binding.layoutRechargeLimit.visibility = View.VISIBLE
            } else {
                binding.layoutRechargeLimit.visibility = View.GONE
            }
        }

        // 计数器
        val timer = object : CountDownTimer(5000, 1000) {
            // After the 5 seconds, the button is enabled, set to full opacity and its countdown
            // suffix is removed.
            override fun onFinish() {
                binding.tvConfirm.apply {
                    this.isEnabled = true
                    this.alpha = 1f
                    this.text = "我知道了"
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4,999 ms remaining shows "4s".
                binding.tvConfirm.text = "我知道了（${millisUntilFinished / 1000}s）"
            }
        }
        timer.start()

        // The click listener is attached at once, and clicks only reach onCloseClick while the
        // button is enabled.
        binding.tvConfirm.setOnClickListener(this::onCloseClick)
        binding.tvProtocol.setOnClickListener(this::onProtocolClick)
    }

    override fun initEvent() {
    }
}
