/*
 * Lets the user withdraw part of the balance: they enter an amount, it is checked against the
 * withdrawal settings fetched from the view model, and it is submitted after a payment password
 * dialog. Each onResume reads a stored account preference. If that value is empty, a hint dialog
 * closes the screen; otherwise the settings are fetched, stored in withdrawalType, and used to
 * fill the account, the balance and the fee/time hint. The max button and submission both rely on
 * withdrawalType and do nothing until a fetch has delivered data.
 */
package com.quamedex.zhw.lite.ui.wallet

import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityWithdrawalBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.ui.personinfo.PayPasswordDialog
import com.quamedex.zhw.lite.vo.WithdrawalTypeVO
import com.quamedex.zhw.lite.widget.titilebar.TitleBarListener

class WithdrawalActivity : BaseAppCompatActivity<ActivityWithdrawalBinding>(ActivityWithdrawalBinding::inflate) {

    private val viewModel: WithdrawalVM by viewModels()
    /**
     * Assigned whenever the fetch returns a non-null body, even if its list is empty; stays null
     * before that.
     */
    private var withdrawalType: WithdrawalTypeVO? = null

    /**
     * The five %s slots are filled in order: quick-withdraw time window, normal fee, normal hours,
     * quick fee, quick hours. initView fills all five with "--" until real data arrives.
     */
    private val hintFormat =
        "1、暂时只支持支付宝提现，提现时间为周一到周五<font color=\"#F6194F\">%s</font>。<br>" +
                "2、非快速提现<font color=\"#F6194F\">%s</font>手续费，%s小时内到账。 <br> " +
                "3、快速提现需满50元可使用，<font color=\"#F6194F\">%s</font>手续费，<font color=\"#F6194F\">%s</font>小时内到账。<br>" +
                "4、为了您的资金安全,普通用户每月申请提现次数限制为<font color=\"#F6194F\">4</font>次，" +
                "商户每月申请提现次数限制为<font color=\"#F6194F\">6</font>次。<br>" +
                "5、提现问题请联系财务QQ：1000000001、1000000002、1000000003。"

    override fun initEvent() {
        viewModel.observeOutcome(this)
        binding.titleBar.setListener(object : TitleBarListener {
            override fun onBackClick(v: View) {
                finish()
            }

            override fun onRightClick(v: View) {
                // Opens the money detail screen with the "type" extra set to 1.
                startActivity(Intent(this@WithdrawalActivity,MyMoneyDetailActivity::class.java).apply {
                    putExtra("type",1)
                })
            }

            override fun onLeftClick(v: View) {
            }

        })
        binding.etWithdrawalInput.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing any character enables the submit button at full opacity and switches the
                // input to 21sp. Clearing it disables the button at half opacity and switches the
                // input back to 14sp.
                if (s.isNotEmpty()) {
                    binding.tvWithdraw.alpha = 1f
                    binding.tvWithdraw.isEnabled = true
                    binding.etWithdrawalInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0f);
                } else {
                    binding.tvWithdraw.alpha = 0.5f
                    binding.tvWithdraw.isEnabled = false
                    binding.etWithdrawalInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                }


            }

            override fun afterTextChanged(s: Editable) {
                // keep at most two decimal places
                val contents = s.toString()
                val indexof = contents.indexOf(".")
                if (indexof > 0) {
                    // Example: "12.345" has its dot at index 2 and 6-2-1=3 decimals, so
                    // delete(5,6) drops the last digit, giving "12.34". Each pass deletes one
                    // character, and the edit fires this watcher again, so longer tails shrink one
                    // digit at a time.
                    if (contents.length - indexof - 1 > 2) {
                        s.delete(indexof + 3, indexof + 4)
                    }
                }
            }

        })
        // Send on the keyboard submits like the button. Returning false leaves the event
        // unconsumed.
        binding.etWithdrawalInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submitWithdraw()
            }
            false
        })
        binding.tvWithdrawalMax.setOnClickListener {
            withdrawalType?.let{
                // Fills in the fetched balance. Extra decimals are then cut to two by the watcher
                // above.
                binding.etWithdrawalInput.setText(it.money.toString())
            }
        }
        binding.ivWithdrawalClear.setOnClickListener {
            binding.etWithdrawalInput.setText("")
        }
        binding.tvWithdraw.setOnClickListener {
            submitWithdraw()
        }

    }

    private fun submitWithdraw() {
        // Without fetched settings there is no balance to check against, so submission is ignored.
        val type = withdrawalType ?: return
        val input = binding.etWithdrawalInput.text.toString().trim()
        // Text that doesn't parse becomes 0.0, so "abc" and "" both get the same "must be greater
        // than 0" toast.
        val value = input.toDoubleOrNull() ?: 0.0

        if (input.isEmpty() || !(value > 0)) {
            AppUtils.showToast("提现金额必须大于0元")
            return
        }

        // The limit is the fetched balance, not the balance shown from preferences by
        // showHintDialog.
        if (value > type.money) {
            AppUtils.showToast("输入金额超出实际可提现余额，请重新输入")
            return
        }

        val dialog = PayPasswordDialog.newInstance(
            ResourceUtils.getStringRes(this, R.string.dialog_pay_password_title),
        )
        // The request is built only after the dialog returns a password. The quick switch is read
        // at that moment and drives both "isquick" and the flag passed to the view model.
        dialog.setListener { _, pwd ->
            val params = hashMapOf(
                "token" to userToken,
                "money" to value,
                "category" to "0",
                "isquick" to if (binding.swWithdrawalOption.isChecked) 1 else 0,
                "payPass" to pwd,
            )
            viewModel.withdraw(
                params,
                type.zhw_general_withdraw_hours,
                binding.swWithdrawalOption.isChecked
            )
        }
        dialog.showSafely(supportFragmentManager)
    }

    override fun initView() {
        ResourceUtils.applyTitleBar(binding.titleBar, this)
        // Shows the hint with placeholders until onResume receives settings.
        binding.tvWithdrawal.text = Html.fromHtml(
            String.format(
                hintFormat,
                "--",
                "--",
                "--",
                "--",
                "--"
            )
        )
    }

    override fun overrideStatusBar(
        translucentStatusBar: Boolean,
        translucentNavigateBar: Boolean,
        statusBarColor: Int
    ) {
        // Ignores the requested flags and always asks for a translucent status bar and an opaque
        // navigation bar, keeping the given color.
        super.overrideStatusBar(true, false, statusBarColor)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the settings are fetched again each time the screen
        // returns to the front.
        val money = AppUtils.getPrefs().getValue("user_alipay_account", "") as String
        if (money.isEmpty()) {
            showHintDialog(0)
            return
        } else {
            viewModel.fetchWithdrawalType(userToken).observe(this) { resp ->
                if (resp.isSuccess) {
                    val data = resp.data
                    if (data == null) {
                        showHintDialog(1, "获取绑定账号信息失败，请重试")
                    } else {
                        withdrawalType = data
                        val list = data.list
                        // An empty account list counts as a failure even though withdrawalType was
                        // already set from this response.
                        if (!list.isNullOrEmpty()) {
                            binding.layoutQuickOption.visibility =
                                if (data.zhwQuickWithdrawSwitch == 1) View.VISIBLE else View.INVISIBLE
                            binding.tvWithdrawalAccount.text = list[0].cardNum
                            binding.tvWithdrawalBalance.text =
                                String.format("%.2f", data.money)
                            binding.tvWithdrawal.text = Html.fromHtml(
                                String.format(
                                    hintFormat,
                                    "(${data.zhwQuickWithdrawBegTime}-${data.zhwQuickWithdrawEndTime})",
                                    "${(data.withdrawFee * 100)}%",
                                    data.zhw_general_withdraw_hours,
                                    "${(data.zhwQuickWithdrawFee * 100)}%",
                                    data.zhwQuickWithdrawHours
                                )
                            )
                        } else {
                            showHintDialog(1, "获取绑定账号信息失败，请重试")
                        }
                    }
                } else if (resp.status == 1001 || resp.status == 1010) {
                    // 1001 1010 -> 提现次数受限
                    val dialog = WithdrawalLimitDialog.newInstance(resp.message)
                    dialog.setOnConfirm {
                        // Confirming the limit message closes the withdrawal screen.
                        finish()
                    }
                    dialog.showSafely(supportFragmentManager)
                } else {
                    AppUtils.showToast(resp.message)
                }
            }
        }
    }

    /**
     * type is 0 when no account is stored and 1 when the fetch gave no usable data. It hides the
     * quick option and shows the stored "user_money" value, or "0" when that is empty.
     */
    private fun showHintDialog(type: Int, msg: String = "") {
        binding.layoutQuickOption.visibility = View.GONE
        val money = AppUtils.getPrefs().getValue("user_money", "") as String
        if (money.isEmpty()) {
            binding.tvWithdrawalBalance.text = "0"
        } else {
            binding.tvWithdrawalBalance.text = money
        }
        val dialog = WithdrawalHintDialog.newInstance(msg, type)
        // Whichever hint is shown, closing it ends the activity.
        dialog.setOnCloseListener {
            finish()
        }
        dialog.showSafely(supportFragmentManager)
    }

}
