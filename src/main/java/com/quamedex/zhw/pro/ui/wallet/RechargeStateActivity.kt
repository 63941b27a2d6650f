/*
 * Shows one of three result panels chosen by the "msg" intent extra: success, cancelled, or
 * failed. Only the cancelled case starts a countdown that shows the seconds left and closes the
 * page when it ends. The success button returns to MyWalletActivity. The failure button posts a
 * retry event on LiveEventBus and closes the page. The title bar closes the page, and onDestroy
 * cancels the countdown.
 */
package com.quamedex.zhw.pro.ui.wallet

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.countdown.TickCountDownTimer
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.widget.titilebar.TitleBar
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus

class RechargeStateActivity : BaseAppCompatActivity() {

    /**
     * Created in initData, started only for the cancelled result, cancelled in onDestroy.
     */
    var smsCodeCountDownTimer: TickCountDownTimer? = null

    override fun initData() {
        smsCodeCountDownTimer = TickCountDownTimer(6000, 1000, object : TickCountDownTimer.TickListener {
            override fun onTick2(millisUntilFinished: Long) {
                val mTextView = findViewById<TextView>(R.id.tv_cancel_go)
                // millisUntilFinished / 1000 is Long integer division, so 5400 ms left shows 5.
                mTextView.text = "页面自动跳转中..." + millisUntilFinished / 1000 + ""
            }

            override fun onFinish2() {
                finish()
            }
        })
        val msg = intent.getStringExtra("msg")
        // The three checks are separate ifs, so a msg that matches none of them leaves the panels
        // at their layout visibility.
        if (msg.contentEquals("支付成功")) {
            val rvSuccess = findViewById<RelativeLayout>(R.id.rv_success)
            rvSuccess.visibility = View.VISIBLE
            val rvCancel = findViewById<RelativeLayout>(R.id.rv_cancel)
            rvCancel.visibility = View.GONE
            val rvFail = findViewById<RelativeLayout>(R.id.rv_failed)
            rvFail.visibility = View.GONE
        }

        if (msg.contentEquals("支付取消")) {
            val rvSuccess = findViewById<RelativeLayout>(R.id.rv_success)
            rvSuccess.visibility = View.GONE
            val rvCancel = findViewById<RelativeLayout>(R.id.rv_cancel)
            rvCancel.visibility = View.VISIBLE
            val rvFail = findViewById<RelativeLayout>(R.id.rv_failed)
            rvFail.visibility = View.GONE
            // Only this branch starts the countdown; success and failure pages stay until the user
            // leaves.
            smsCodeCountDownTimer?.start()
        }
        // Unlike the two exact checks above, this one matches any text containing the phrase, so a
        // failure message with detail appended still shows the failed panel.
        if (msg.contains("支付失败")) {
            val rvSuccess = findViewById<RelativeLayout>(R.id.rv_success)
            rvSuccess.visibility = View.GONE
            val rvCancel = findViewById<RelativeLayout>(R.id.rv_cancel)
            rvCancel.visibility = View.GONE
            val rvFail = findViewById<RelativeLayout>(R.id.rv_failed)
            rvFail.visibility = View.VISIBLE
        }
    }

    override fun initEvent() {
        val mTitleBar = findViewById<TitleBar>(R.id.title_bar)
        mTitleBar.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val mTextView = findViewById<TextView>(R.id.tv_success_go)
        mTextView.setOnClickListener {
            val intent = Intent(this, MyWalletActivity::class.java)
            // If MyWalletActivity is already in the task, the activities above it are finished
            // instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        val mTextView2 = findViewById<TextView>(R.id.tv_failed_go)
        mTextView2.setOnClickListener {
            // Posts an empty string under the key retry_rechrrge, then closes; subscribers to that
            // key receive it.
            LiveEventBus.get<String>("retry_rechrrge").post("")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks and onFinish2, so the timer does not update views or call finish
        // after the activity is gone.
        smsCodeCountDownTimer?.cancel()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_recharge_state
    }
}
