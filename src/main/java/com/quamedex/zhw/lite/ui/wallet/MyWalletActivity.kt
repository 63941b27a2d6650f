package com.quamedex.zhw.lite.ui.wallet

import android.content.Intent
import androidx.activity.viewModels
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityMyWalletBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.ui.personinfo.UserCenterTabVM

/**
 * 我的钱包: the balance, and the ways on to recharge, withdrawal and money detail.
 */
class MyWalletActivity : BaseAppCompatActivity<ActivityMyWalletBinding>(ActivityMyWalletBinding::inflate) {

    // The user center's sync stores the latest person info, balance included, under "user_money".
    private val userVM: UserCenterTabVM by viewModels()

    override fun initView() {
        binding.titleBar.tvTitle.text = "我的钱包"
        // Shows the stored balance at once, before any sync; with nothing stored it reads 0.00.
        showBalance()
    }

    override fun initEvent() {
        binding.titleBar.tvBack.setOnClickListener { finish() }
        binding.tvRecharge.setOnClickListener { startActivity(Intent(this, NewRechargeActivity::class.java)) }
        binding.tvWithdrawal.setOnClickListener { startActivity(Intent(this, WithdrawalActivity::class.java)) }
        binding.tvMoneyDetail.setOnClickListener {
            startActivity(Intent(this, MyMoneyDetailActivity::class.java).putExtra("type", 0))
        }
        // Each finished sync re-reads the stored value rather than using the sync's own result.
        userVM.syncResult.observe(this) { showBalance() }
    }

    // Reloaded on every return, e.g. after a recharge or a withdrawal.
    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included, so the balance follows any change made on
        // the pages this one opens.
        userVM.syncUserInfoInBackground()
    }

    private fun showBalance() {
        // The empty default keeps the cast to String valid when nothing is stored yet.
        val money = AppUtils.prefs().get("user_money", "") as String
        binding.tvBalance.text = money.ifEmpty { "0.00" }
    }
}
