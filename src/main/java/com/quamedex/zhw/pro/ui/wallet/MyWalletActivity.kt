/*
 * Wallet screen that shows the user's balance and sends taps to the recharge, money-detail and
 * customer-service screens. Each handled tap logs a statistics event before it starts its
 * activity. The balance is fetched again in every onResume, so it updates when the user comes back
 * from another screen.
 */
package com.quamedex.zhw.pro.ui.wallet

import android.content.Intent
import android.text.Html
import android.view.View
import com.baidu.mobstat.StatService
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.statusbar.StatusBarCompat
import com.quamedex.zhw.pro.ui.web.CustomerServiceActivity
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseAppCompatActivity(), LazyClickListener {

    override fun getContentViewId(): Int {
        return R.layout.activity_my_wallet
    }

    private val myWalletVM: MyWalletVM by lazy {
        ViewModelProviders.of(this).get(MyWalletVM::class.java)
    }

    override fun initData() {
        StatusBarCompat.setStatusBarLightMode(this, true)
        // Html.fromHtml turns the font tag into a colored span on the second part of the label.
        tv_feedback.text = Html.fromHtml("\u5145\u503c\u6709\u95ee\u9898\uff1f<font color=\"#F92A2A\">\u70b9\u6211\u53cd\u9988</font>")
    }

    override fun initEvent() {
        title_bar.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onLeftClick(v: View) {
                finish()
            }
        })
    }

    // v may be null, and any id other than the three below is ignored.
    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_rechrrge -> {
                StatService.onEvent(this, StatEventIds.Companion.walletRechargeClick,"success")
                startActivity(Intent(this, NewRechargeActivity::class.java))
            }
            R.id.tv_detail -> {
                StatService.onEvent(this, StatEventIds.Companion.walletDetailClick,"success")
                startActivity(Intent(this, MyMoneyDetailActivity::class.java))
            }
            R.id.tv_feedback -> {
                StatService.onEvent(this, StatEventIds.Companion.walletCustomerServiceClick,"success")
                startActivity(Intent(this, CustomerServiceActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The token falls back to an empty string when none is stored.
        val token = userStorage.get("user_token", "").toString()
        val paramMap = HashMap<String, String>()
        paramMap["token"] = token
        loadingState.setValue(true)
        myWalletVM.requestPersonInfo(paramMap).observe(this, androidx.lifecycle.Observer {
            // Loading ends before the status is checked, so it also ends for failed responses.
            loadingState.setValue(false)
            // When the status is anything other than 1, the amount text keeps its previous value.
            if (it.status == 1) {
                // fall back to the locally stored balance when the response has none
                if (it?.data?.jkx_usermoney == null) {
                    val money = userStorage.get("user_money", "").toString()
                    tv_amount.text = money;
                } else {
                    tv_amount.text = it?.data?.jkx_usermoney
                }
            }
        })
    }
}
