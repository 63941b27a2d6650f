/*
 * Shows the result of a just-placed order. It reads an order id from the launching intent, asks
 * OrderVM for the order's details and fills the page with the account credentials, rental times,
 * prices and game logo. initData runs the flow: it gets the clipboard service, ties the title
 * bar's opacity to the scroll position and then calls loadOrder. loadOrder's observer passes a
 * status-1 response to fillOrderInfo. fillOrderInfo stores the order in orderVO, which the detail
 * and launch buttons in onLazyClick read later, and it chooses the bottom bar by whether the
 * game's package is installed.
 */
package com.quamedex.zhw.pro.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.baidu.mobstat.StatService
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.RequestManagers
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.util.DateUtils
import com.quamedex.zhw.pro.util.DeviceInfo
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.OrderVO
import kotlinx.android.synthetic.main.activity_order_success.*

/**
 * 下单成功页面
 */
class OrderSuccessActivity : BaseAppCompatActivity(), LazyClickListener {

    // Created on first use, so the ViewModel is only requested once the activity exists, and it is
    // scoped to this activity.
    private val vm by lazy {
        ViewModelProviders.of(this).get(OrderVM::class.java)
    }

    private val instance by lazy {
        this
    }

    // Stays null until fillOrderInfo runs, and the detail and play branches of onLazyClick read
    // it.
    var orderVO: OrderVO? = null
    // Set in initData, and the copy branches call it through ?., so a copy before initData puts
    // nothing on the clipboard.
    var clipboardManager: ClipboardManager? = null

    private fun loadOrder() {
        // Loading is turned on before the id check. It is turned off again when orderId is
        // missing or when any response arrives.
        loadingState.value = true
        val orderId = intent.getStringExtra("orderId")
        if (orderId.isNullOrEmpty()) {
            loadingState.value = false
            return
        }
        // The token defaults to an empty string when none is stored and is passed to the request
        // unchanged.
        val user_token = userStorage["user_token", ""] as String
        vm.getOrderDetail(user_token, orderId, AppVersionUtil.getVersionCode(this).toString())
            .observe(this, object : Observer<ApiResponse<OrderVO>> {
                override fun onChanged(t: ApiResponse<OrderVO>) {
                    // The response is force-unwrapped, so a null emission throws here. Any status
                    // other than 1 leaves the page empty.
                    t!!.let {
                        loadingState.value = false
                        if (it.status == 1) {
                            fillOrderInfo(it.data)
                        }
                    }
                }
            })
    }

    // The passed colour is ignored, so the status bar is always this red.
    override fun setStatusBarColor(statusBarColor: Int) {
        super.setStatusBarColor(ResourceUtils.getColorById(R.color.color_red_ff3b42))
    }

    override fun initData() {
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The fade distance is 60dp converted to pixels, so it scales with screen density.
        val transition = ResourceUtils.dpToPx(60f)
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= transition)
                rv_title.alpha = 1f
            else {
                // Opacity grows linearly with scroll. For example, with transition 180px (60dp at
                // density 3), scrollY 90 gives alpha 0.5, and from 180 onward the title is fully
                // opaque.
                rv_title.alpha = Math.abs(scrollY / (1.0f * transition))
            }
        }
        // Called last, after the clipboard and scroll listener are ready, so a fast response finds
        // the page set up.
        loadOrder()
    }

    override fun onLazyClick(view: View?) {
        // A null view has a null id, matches no branch and does nothing.
        when (view?.id) {
            R.id.iv_back1, R.id.iv_back2 -> {
                onBackPressed()
            }
            R.id.tv_password_copy -> {
                val content = tv_password.text
                // Copies the text currently shown, so before the order fills the view the copied
                // text is whatever the layout holds.
                val clipData = ClipData.newPlainText("zhw", content)
                clipboardManager?.setPrimaryClip(clipData)
                showTip("复制成功")
            }
            R.id.tv_account -> {
                val content = tv_account.text
                val clipData = ClipData.newPlainText("zhw", content)
                clipboardManager?.setPrimaryClip(clipData)
                showTip("复制成功")
            }
            R.id.tv_order_detail_single -> {
                val toDetailIntent = Intent(instance, OrderDetailActivity::class.java)
                // The click does nothing before the order has loaded, because orderVO is
                // still null then.
                val orderId = orderVO?.id ?: return
                toDetailIntent.putExtra("orderId", orderId.toString())
                startActivity(toDetailIntent)
                // Finishing here means Back from the detail page does not return to this page.
                finish()
            }
            R.id.tv_order_detail_both -> {
                // The stat event is recorded before navigation, even if the intent is never
                // started.
                StatService.onEvent(this, StatEventIds.orderDetailBothEvent, "success")
                val toDetailIntent = Intent(instance, OrderDetailActivity::class.java)
                toDetailIntent.putExtra("orderId", orderVO?.id!!.toString())
                startActivity(toDetailIntent)
                finish()
            }
            R.id.tv_play_game_both -> {
                StatService.onEvent(this, StatEventIds.playGameBothEvent, "success")
                try {
                    // findInstalledPackage returns a package name, or an empty string when none
                    // matches, and that name is used to build the launch intent.
                    val findPackage = DeviceInfo.findInstalledPackage(this, orderVO?.bao_name)
                    if (findPackage.isNotEmpty()) {
                        // 游戏已安装
                        val launchIntent = packageManager.getLaunchIntentForPackage(findPackage)
                        // Flags are only set when the package manager returns a launch intent.
                        launchIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(launchIntent)
                        finish()
                    } else {
                        // 游戏未安装
                        showTip("游戏未安装,请安装后使用")
                    }
                } catch (ex: Exception) {
                }
            }
        }
    }

    private fun fillOrderInfo(order: OrderVO?) {
        // A missing field shows empty (an amount as 0), and the rest of the page is still filled.
        try {
            // orderVO is stored before the null check, so a null order also clears any earlier
            // value. The "both" detail button then throws on orderVO?.id!!.
            orderVO = order
            if (order == null) {
                return
            }
            tv_game_name.text = "请打开${order.gameName.orEmpty()},复制账号密码进入游戏"
            tv_account.text = order.zh
            tv_password.text = order.mm
            tv_start_time.text = DateUtils.convertDateFormat(order.stimer.orEmpty(), DateUtils.timeFormat)
            tv_start_date.text = DateUtils.convertDateFormat(order.stimer.orEmpty(), DateUtils.dateFormat)
            tv_end_time.text = DateUtils.convertDateFormat(order.etimer.orEmpty(), DateUtils.timeFormat)
            tv_end_date.text = DateUtils.convertDateFormat(order.etimer.orEmpty(), DateUtils.dateFormat)
            // Converts orderTime to whole hours for display. For example, 7200 shows as 2小时.
            val createTime = order.orderTime / 3600
            tv_account_time_long.text = "··· ${createTime.toString()}小时 ···"

            // Shows the placeholder until the image loads, with corners rounded by 8dp.
            RequestManagers.with(this)
                .loadString(order.imgurl)
                .placeholder(R.drawable.img_list_loading_default)
                .transforms(RoundedCorners(ResourceUtils.dpToPx(8f)))
                .into(iv_account_logo)

            tv_account_title.text = order.pn
            // Missing parts become empty, so a null zone gives text such as "game//server".
            val gameInfo: String = "${order.gameName.orEmpty()}/${order.zoneName.orEmpty()}/${order.gameServerName.orEmpty()}"
            tv_account_tag.text = gameInfo
            tv_order_money.text = "${String.format("%.2f", order.pm ?: 0.0)}元"
            tv_youhui_money.text = "${String.format("%.2f", order.hongbaoUseMoney ?: 0.0)}元"
            // bzmoney is a string parsed to Double, and null counts as "0", so the deposit row
            // shows only for a positive deposit.
            if ((order.bzmoney ?: "0").toDouble() > 0) {
                yajin_line.visibility = View.VISIBLE
                val yajinMoney = String.format("%.2f", (order.bzmoney ?: "0").toDouble())
                tv_yajin_money.text = "${yajinMoney}元"
                updatePrice(true, order)
            } else {
                yajin_line.visibility = View.GONE
                tv_yajin_money.text = "0"
                updatePrice(false, order)
            }

            // An installed game shows the two-button bar (details and play), and otherwise the
            // single details button shows.
            val findPackage = DeviceInfo.findInstalledPackage(this, order.bao_name)
            if (findPackage.isNotEmpty()) {
                //游戏已安装
                bottom_line_single.visibility = View.GONE
                bottom_line_both.visibility = View.VISIBLE
            } else {
                //游戏未安装
                bottom_line_single.visibility = View.VISIBLE
                bottom_line_both.visibility = View.GONE
            }
        } catch (ex: Exception) {
        }
    }

    // The shown total is the amount, plus the deposit when containsDeposit is true, minus the
    // red-packet discount when it is positive. For example, pm 20.0, bzmoney "50" and
    // hongbaoUseMoney 5.0 give 65.00元, and with no deposit they give 15.00元.
    private fun updatePrice(containsDeposit: Boolean, order: OrderVO) {
        var resultPrice = order.pm ?: 0.0

        if (containsDeposit) {
            resultPrice = (order.pm ?: 0.0) + (order.bzmoney ?: "0").toDouble()
        }

        // A zero or null discount skips the subtraction, so the total then equals resultPrice.
        if ((order.hongbaoUseMoney ?: 0.0) > 0) {
            tv_pay_money.text = "${String.format("%.2f", resultPrice - (order.hongbaoUseMoney ?: 0.0))}元"
        } else {
            tv_pay_money.text = "${String.format("%.2f", resultPrice)}元"
        }
    }

    // Supplies the layout whose views the synthetic accessors such as tv_account refer to.
    override fun getContentViewId(): Int {
        return R.layout.activity_order_success
    }

    override fun initEvent() {
    }
}
