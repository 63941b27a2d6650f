/*
 * Shows the youth mode status and its limits, and switches the mode with a 4-digit password.
 * loadYoungInfo keeps the last server result in info, and switchYoungMode reads that result to
 * decide which way to switch. Taps on the switch do nothing until a load has succeeded. After a
 * successful switch the screen posts the switch event and loads again, so the labels, rules and
 * cleared password field match the new server state.
 */
package com.quamedex.zhw.lite.ui.personinfo

import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityAntiIndulgeYoungBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.util.DateFormatter
import com.quamedex.zhw.lite.vo.AntiIndulgeYoungInfoVO
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 青少年模式: its state and limits, switched on or off with a 4-digit password (set when first opened).
 * A switch posts "inti_indulge_switch" so the home list reloads its anti-addiction tip.
 */
class AntiIndulgeYoungActivity :
    BaseAppCompatActivity<ActivityAntiIndulgeYoungBinding>(ActivityAntiIndulgeYoungBinding::inflate) {

    /**
     * Holds null until the first successful load with data, and switchYoungMode returns early
     * while it is null.
     */
    private var info: AntiIndulgeYoungInfoVO? = null

    override fun initView() {
        binding.titleBar.tvTitle.text = "青少年模式"
    }

    override fun initEvent() {
        binding.titleBar.tvBack.setOnClickListener { finish() }
        binding.tvSwitch.setOnClickListener { switchYoungMode() }
        // The first load starts here, once the click handler is in place.
        loadYoungInfo()
    }

    private fun loadYoungInfo() {
        Api.service.requestAntiIndulgeYoungInfo(userToken).observe(this) {
            if (!it.isSuccess) {
                AppUtils.showToast(it.message)
                return@observe
            }
            // A success with no data leaves the screen and info as they were.
            val vo = it.data ?: return@observe
            info = vo
            val open = vo.young_open_status == 1
            binding.tvStatus.text = if (open) "青少年模式已开启" else "青少年模式未开启"
            binding.tvRules.text = rulesText(vo)
            // The field is cleared on every load, so a password just used is not left for the next
            // tap.
            binding.etPassword.setText("")
            // Status 1 prompts the user to enter the existing password; any other value prompts
            // them to set a new one.
            binding.etPassword.hint = if (vo.young_mm_status == 1) "请输入4位数字密码" else "请设置4位数字密码"
            binding.tvSwitch.text = if (open) "关闭青少年模式" else "开启青少年模式"
        }
    }

    private fun rulesText(vo: AntiIndulgeYoungInfoVO): String {
        val lines = arrayListOf("开启后，将为您隐藏不可租的账号")
        vo.orderLayerArr?.let {
            // The forbidden window is listed only when both ends are positive. The values are
            // seconds scaled to milliseconds, so 79200 becomes 79,200,000 ms before formatting.
            if (it.rent_time_day_begin > 0 && it.rent_time_day_end > 0) {
                lines.add("每日${DateFormatter.format(it.rent_time_day_begin * 1000, "HH:mm")}—" +
                        "${DateFormatter.format(it.rent_time_day_end * 1000, "HH:mm")}禁止下单")
            }
            // This line is added whenever orderLayerArr is present, even if the time window above
            // was skipped.
            lines.add("每日下单时长不超过${it.dingdan_hour_day}小时（节假日${it.dingdan_hour_holiday}小时）")
        }
        vo.rechargeLayerArr?.let {
            lines.add("单次充值不超过${it.moneyDay}元，每月充值不超过${it.moneyMonth}元")
        }
        return lines.joinToString("\n")
    }

    private fun switchYoungMode() {
        val vo = info ?: return
        val password = binding.etPassword.text.toString().trim()
        if (!password.matches(Regex("\\d{4}"))) {
            AppUtils.showToast("请输入4位数字密码")
            return
        }
        val map = hashMapOf<String, Any>(
            "token" to userToken,
            "status" to if (vo.young_open_status == 1) 0 else 1,
            "password" to password
        )
        loadingLiveData.value = true
        Api.service.switchYoungMode(map).observe(this) {
            loadingLiveData.value = false
            // The server message is shown on success as well as on failure.
            AppUtils.showToast(it.message)
            if (it.isSuccess) {
                LiveEventBus.get<Boolean>("inti_indulge_switch").post(true)
                loadYoungInfo()
            }
        }
    }
}
