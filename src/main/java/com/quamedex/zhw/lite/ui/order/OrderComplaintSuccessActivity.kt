/*
 * Shows the outcome page after a complaint, read from a "bundle" extra. Without a red packet the
 * packet section is hidden. Otherwise it shows a heading picked by recall type, the amount with
 * two decimals, a remark and an expiry. Both buttons just close the page.
 */
package com.quamedex.zhw.lite.ui.order

import android.view.View
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintSuccessBinding
import com.quamedex.zhw.lite.vo.RecallHBInfoVO
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Result of a complaint that came with a recall red packet ("bundle": recall_type 0 plain, 1 gift
 * box; hb_info the packet, absent when none).
 */
class OrderComplaintSuccessActivity :
    BaseAppCompatActivity<ActivityOrderComplaintSuccessBinding>(ActivityOrderComplaintSuccessBinding::inflate) {

    override fun initView() {
        binding.header.tvTitle.text = "投诉结果"
        val bundle = intent.getBundleExtra("bundle")
        // A missing bundle counts as recall type 0, and with no packet the section is hidden.
        val recallType = bundle?.getInt("recall_type") ?: 0
        val hbInfo = bundle?.getSerializable("hb_info") as RecallHBInfoVO?
        if (hbInfo == null) {
            binding.llRedPacket.visibility = View.GONE
            return
        }
        binding.llRedPacket.visibility = View.VISIBLE
        binding.tvResult.text = if (recallType == 1) "投诉已提交，送您一份礼盒红包" else "投诉已提交，送您一个红包"
        // Example: a money of 5.5 shows as "5.50元".
        binding.tvRpMoney.text = String.format(Locale.CHINA, "%.2f元", hbInfo.money)
        // An empty remark falls back to tip1.
        binding.tvRpRemark.text = hbInfo.remark.ifEmpty { hbInfo.tip1 }
        // outtime is in seconds; 0 means the packet never expires.
        binding.tvRpTime.text = if (hbInfo.outtime > 0) {
            "有效期至" + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(hbInfo.outtime * 1000))
        } else {
            "永久有效"
        }
    }

    override fun initEvent() {
        binding.header.tvBack.setOnClickListener { finish() }
        binding.btnBackHome.setOnClickListener { finish() }
    }
}
