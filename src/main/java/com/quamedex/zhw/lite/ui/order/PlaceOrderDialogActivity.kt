package com.quamedex.zhw.lite.ui.order

import androidx.activity.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityPlaceOrderDialogBinding
import com.quamedex.zhw.lite.helper.AppUtils

/**
 * Bottom panel over the calling page that hosts PlaceOrderFragment; the fragment shares this
 * activity's PlaceOrderVM, filled from the extras.
 */
class PlaceOrderDialogActivity :
    BaseAppCompatActivity<ActivityPlaceOrderDialogBinding>(ActivityPlaceOrderDialogBinding::inflate) {

    private val vm by viewModels<PlaceOrderVM>()

    override fun initView() {
        vm.init(intent)
        if (vm.renterDetail == null) {
            AppUtils.showToast("数据异常，稍后再试！")
            finish()
            return
        }
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, PlaceOrderFragment())
                .commitNow()
        }
    }

    override fun initEvent() {
        binding.ivClose.setOnClickListener { finish() }
        binding.vOutside.setOnClickListener { finish() }
    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.anim_popup_out)
    }
}
