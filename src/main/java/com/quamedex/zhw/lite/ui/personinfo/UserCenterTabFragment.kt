/*
 * User-centre tab showing the avatar, nickname, balance and red-packet count read from
 * AppUtils.prefs(), plus a bottom ad banner. showUserInfo fills these views when the user is
 * logged in, and showLoginPrompt fills them with placeholders otherwise. updateUserInfo chooses
 * between the two and runs whenever the "update_main_person_info" or "login_state" bus posts. When
 * the user is logged in, initViews and onResume start a background sync in UserCenterTabVM, and a
 * true syncResult makes showUserInfo re-read prefs. lazyLoad uses the adapter that initBanner
 * creates, so initViews must run first. Every click handler sends logged-out users to openAuthPage
 * before doing anything else.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.AdsBannerAdapter
import com.quamedex.zhw.lite.base.BaseLazyFragment
import com.quamedex.zhw.lite.databinding.FragmentTabUserCenterBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.helper.LazyClickListener
import com.quamedex.zhw.lite.ui.main.RedPacketActivity
import com.quamedex.zhw.lite.ui.main.SettingActivity
import com.quamedex.zhw.lite.ui.order.OrderListActivity
import com.quamedex.zhw.lite.ui.wallet.MyWalletActivity
import com.quamedex.zhw.lite.ui.wallet.NewRechargeActivity
import com.quamedex.zhw.lite.ui.web.CustomerServiceActivity
import com.quamedex.zhw.lite.util.AdNavigator
import com.quamedex.zhw.lite.util.PriceSplitter
import com.quamedex.zhw.lite.vo.AdsDataVO
import com.quamedex.zhw.lite.vo.AdsVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener

/**
 * 首页-用户中心
 */
class UserCenterTabFragment : BaseLazyFragment<FragmentTabUserCenterBinding>(UserCenterTabInflater),
    LazyClickListener {
    private val userCenterViewModel: UserCenterTabVM by viewModels()

    private lateinit var bottomBannerAdapter: AdsBannerAdapter

    private fun updateUserInfo() {
        val isLogin = isLoggedIn
        if (isLogin) {
            showUserInfo()
        } else {
            showLoginPrompt()
        }
    }

    private fun showUserInfo() {
        //更新用户信息：头像、昵称
        val userPhotoImg = AppUtils.prefs().get("user_photo_img", "") as String
        val userAlias = AppUtils.prefs().get("user_alias", "") as String
        Glide.with(this@UserCenterTabFragment)
            .load(userPhotoImg)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CircleCrop())
            .placeholder(R.drawable.icon_default_head)
            .into(binding.headImage)
        // Aliases that PriceSplitter accepts are shown in their formatted form; all others are
        // shown unchanged.
        if (
            PriceSplitter.isFormattable(userAlias)
        ) {
            binding.nicknameText.text = PriceSplitter.format(userAlias)
        } else {
            binding.nicknameText.text = userAlias
        }
        //更新余额
        binding.userAmountText.text = AppUtils.prefs().getString("user_money")
        //更新红包
        val rpNumber = AppUtils.prefs().getString("user_rp_num")
        // For example, "3" shows 3 with the dot, "0" shows 0 without it, and a null or empty value
        // hides the dot but leaves whatever count text was there.
        if (!TextUtils.isEmpty(rpNumber)) {
            binding.rpNumText.text = rpNumber
            binding.rpNoticeDot.visibility = if ("0" != rpNumber) View.VISIBLE else View.GONE
        } else {
            binding.rpNoticeDot.visibility = View.GONE
        }
    }

    private fun showLoginPrompt() {
        // Loads the default head drawable instead of a URL, which replaces any avatar shown
        // earlier.
        Glide.with(hostContext).load(R.drawable.icon_default_head).into(binding.headImage)
        binding.nicknameText.text = "登录/注册"
        binding.userAmountText.text = "--"
        binding.rpNumText.text = "--"
        binding.rpNoticeDot.visibility = View.GONE
    }

    private fun initBanner() {
        // *************************** 开始：底部轮播图 ******************************
        bottomBannerAdapter = AdsBannerAdapter()
        binding.bottomBanners.setAdapter(bottomBannerAdapter)
        binding.bottomBanners.setIndicator(RectangleIndicator(hostContext))
        // Ties the banner to this fragment's lifecycle events.
        binding.bottomBanners.addBannerLifecycleObserver(this)//添加生命周期观察者
        binding.bottomBanners.setOnBannerListener(object : OnBannerListener<AdsDataVO> {
            override fun OnBannerClick(data: AdsDataVO, position: Int) {
                // Records the click, then, only while the fragment is attached to an activity,
                // passes data.url, the label "main_page" and the title run through
                // AppUtils.orDefault to AdNavigator.
                EventTracker.track("zhwliteminecenterbanner")  //我的中心点击轮播广告
                activity?.let {
                    AdNavigator.navigate(it, data.url, "main_page",
                        AppUtils.orDefault(data.title))
                }
            }
        })
        // *************************** 结束：底部轮播图 ******************************
    }

    override fun lazyLoad() {
        super.lazyLoad()

        // A missing cache key, a null object or an empty index_user_index leaves the banner's
        // visibility and data unchanged.
        if( AppUtils.cache().contains("app_user_banner")) {
            val bannerData = AppUtils.cache().getObject("app_user_banner", AdsVO::class.java)
            val bannerList = bannerData?.index_user_index ?: emptyList()
            if (bannerList.isNotEmpty()) {
                binding.bottomBanners.visibility = View.VISIBLE
                bottomBannerAdapter.setDatas(bannerList)
            }
        }
    }

    override fun initViews() {
        if (isLoggedIn) {
            // 拉取最新数据
            userCenterViewModel.syncUserInfoInBackground()
            showUserInfo()
        }

        initBanner()
    }

    override fun initEvent() {
        binding.personInfoLayout.setOnClickListener(this)
        binding.userAmountLayout.setOnClickListener(this)
        binding.userRechargeText.setOnClickListener(this)
        binding.rpLayout.setOnClickListener(this)
        binding.serviceCskhText.setOnClickListener(this)
        binding.rpNumText.setOnClickListener(this)
        binding.orderAllText.setOnClickListener(this)
        binding.orderRunningText.setOnClickListener(this)
        binding.orderFinishText.setOnClickListener(this)
        binding.orderComplaintText.setOnClickListener(this)
        binding.orderCancelText.setOnClickListener(this)
        binding.serviceSettingText.setOnClickListener(this)

        // Both events ignore the posted Boolean and call updateUserInfo, which checks isLoggedIn
        // again.
        LiveEventBus.get("update_main_person_info", Boolean::class.java)
            .observe(viewLifecycleOwner) { needReload ->
                updateUserInfo()
            }

        LiveEventBus.get("login_state", Boolean::class.java)
            .observe(viewLifecycleOwner) { newState ->
                updateUserInfo()
            }
        // A false result leaves the current values on screen.
        userCenterViewModel.syncResult.observe(viewLifecycleOwner) {
            if (it) {
                showUserInfo()
            }
        }
    }

    override fun onDestroyView() {
        // The banner is destroyed before the base call, while binding is still used.
        binding.bottomBanners.destroy()
        super.onDestroyView()
    }

    override fun onLazyClick(v: View?) {
        // This check runs before the id dispatch, so every listed view, including the person-info
        // row, opens the auth page when the user is logged out.
        if (!isLoggedIn) {
            openAuthPage()
            return
        }
        when (v?.id) {
            R.id.ll_person_info -> {
                startActivity(Intent(hostContext, PersonInfoActivity::class.java))
            }
            R.id.ctl_user_amount -> {
                EventTracker.track("zhwliteminewallet")
                startActivity(Intent(hostContext, MyWalletActivity::class.java))
            }
            R.id.tv_user_recharge -> {
                EventTracker.track("zhwlitechargewallet")
                startActivity(Intent(hostContext, NewRechargeActivity::class.java))
            }
            R.id.ctl_rp -> {
                startActivity(Intent(hostContext, RedPacketActivity::class.java))
            }
            R.id.tv_service_cskh -> {
                EventTracker.track("zhwliteminecs")
                startActivity(Intent(hostContext, CustomerServiceActivity::class.java))
            }
            // The five order entries send the same tracking event and differ only in order_status:
            // all sends "", running "0", complaint "1", finish "2" and cancel "3".
            R.id.tv_order_all -> {
                EventTracker.track("zhwlitemineorder")
                startActivity(
                    Intent(hostContext, OrderListActivity::class.java)
                        .putExtra("order_status", "")
                )
            }
            R.id.tv_order_running -> {
                EventTracker.track("zhwlitemineorder")
                startActivity(
                    Intent(hostContext, OrderListActivity::class.java)
                        .putExtra("order_status", "0")
                )
            }
            R.id.tv_order_finish -> {
                EventTracker.track("zhwlitemineorder")
                startActivity(
                    Intent(hostContext, OrderListActivity::class.java)
                        .putExtra("order_status", "2")
                )
            }
            R.id.tv_order_complaint -> {
                EventTracker.track("zhwlitemineorder")
                startActivity(
                    Intent(hostContext, OrderListActivity::class.java)
                        .putExtra("order_status", "1")
                )
            }
            R.id.tv_order_cancel -> {
                EventTracker.track("zhwlitemineorder")
                startActivity(
                    Intent(hostContext, OrderListActivity::class.java)
                        .putExtra("order_status", "3")
                )
            }
            R.id.tv_service_setting -> {
                EventTracker.track("zhwlitemineset")
                startActivity(Intent(hostContext, SettingActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A logged-out resume resets the views to placeholders, while a logged-in resume waits for
        // syncResult instead of calling showUserInfo directly.
        if (isLoggedIn) {
            // 拉取最新用户信息
            userCenterViewModel.syncUserInfoInBackground()
        } else {
            showLoginPrompt()
        }
    }

}
