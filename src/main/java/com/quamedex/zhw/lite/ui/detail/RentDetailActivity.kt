/*
 * Shows the details of one rentable account, handed in through the intent as a RenterDetailVO, in
 * a bottom sheet laid over a top banner. initView fills the title, welfare and appraisal widgets
 * from that object and sets the rent button in bindRentStatus. It loads the account description
 * and equipment info through RentDetailVM and listens on LiveEventBus for order results. The sheet
 * callbacks read headerOffset, statusBarHeight and screenHeight, which initBehavior only fills
 * once the title bar and bottom layout are laid out. Clicks go through onLazyClick, which sends
 * logged-in users to PlaceOrderDialogActivity, and collect state comes back from the view model's
 * collectState into setCollected.
 */
package com.quamedex.zhw.lite.ui.detail

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.cache.getBool
import com.quamedex.zhw.lite.databinding.ActivityRentDetailBinding
import com.quamedex.zhw.lite.event.OrderFailEvent
import com.quamedex.zhw.lite.event.OrderLimitEvent
import com.quamedex.zhw.lite.helper.ImageBrowserLoader
import com.quamedex.zhw.lite.helper.LazyClickListener
import com.quamedex.zhw.lite.helper.PageTrackHelper
import com.quamedex.zhw.lite.util.appCache
import com.quamedex.zhw.lite.util.argInt
import com.quamedex.zhw.lite.util.colorOf
import com.quamedex.zhw.lite.util.dimenOf
import com.quamedex.zhw.lite.util.disabledButtonBg
import com.quamedex.zhw.lite.util.enabledButtonBg
import com.quamedex.zhw.lite.util.fitStatusBar
import com.quamedex.zhw.lite.util.isTrue
import com.quamedex.zhw.lite.util.logEvent
import com.quamedex.zhw.lite.util.reportEvent
import com.quamedex.zhw.lite.util.safeString
import com.quamedex.zhw.lite.util.screenHeightPx
import com.quamedex.zhw.lite.util.screenWidthPx
import com.quamedex.zhw.lite.util.showToast
import com.quamedex.zhw.lite.util.statusBarHeightPx
import com.quamedex.zhw.lite.util.toSafeDouble
import com.quamedex.zhw.lite.util.toSafeInt
import com.quamedex.zhw.lite.ui.detail.view.RentAccountTitleWidget
import com.quamedex.zhw.lite.ui.detail.view.RentAccountWelfareWidget
import com.quamedex.zhw.lite.ui.detail.view.RentAppraiseWidget
import com.quamedex.zhw.lite.ui.detail.view.RentServiceDialog
import com.quamedex.zhw.lite.ui.order.OrderFailDialog
import com.quamedex.zhw.lite.ui.order.OrderLimitHintDialog
import com.quamedex.zhw.lite.ui.order.PlaceOrderDialogActivity
import com.quamedex.zhw.lite.ui.wallet.RechargePauseDialog
import com.quamedex.zhw.lite.vo.AccountDescVO
import com.quamedex.zhw.lite.vo.FreePlayVO
import com.quamedex.zhw.lite.vo.OrderActHbVO
import com.quamedex.zhw.lite.vo.RenterDetailVO
import com.quamedex.zhw.lite.vo.StatOrderSuccessVO
import com.quamedex.zhw.lite.widget.banner.BannerNumberIndicator
import com.quamedex.zhw.lite.widget.banner.ImageTitleNumAdapter
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Implements LazyClickListener so the three views registered in initEvent report their clicks to
 * onLazyClick.
 */
class RentDetailActivity : BaseAppCompatActivity<ActivityRentDetailBinding>(
    ActivityRentDetailBinding::inflate
), LazyClickListener {

    val vm by viewModels<RentDetailVM>()

    /**
     * Read once, on first access. It is null when the extra is absent. initView finishes the
     * screen in that case, and the later !! uses of its id rely on that check.
     */
    val renterDetailVO by lazy {
        intent.getSerializableExtra("renterDetailVO") as RenterDetailVO?
    }

    /**
     * Not read here except to forward it unchanged to the order screen.
     */
    val diamondId: Int by argInt("diamondId")

    /**
     * Forwarded to PlaceOrderDialogActivity under the same "searchRecord" key it was read from.
     */
    val statOrderSuccess by lazy {
        intent.getSerializableExtra("searchRecord") as StatOrderSuccessVO?
    }

    private val fromDoubleZone: Int by argInt("from_double_zone")

    /**
     * Title bar height plus its top margin, half its bottom margin and the status bar height. It
     * stays 0 until the post in initBehavior runs.
     */
    private var headerOffset: Int = 0

    private var statusBarHeight: Int = 0

    /**
     * Starts as the screen height. initBehavior replaces it with the measured height of
     * layoutMainBottom, so the sheet's height cap follows the container.
     */
    private var screenHeight = screenHeightPx()

    /**
     * Set only by bindFreePlay and sent with the free-play order intent.
     */
    private var isFreePlay = false
    private var freePlayId = ""

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Caps the sheet height so its top stays below the header. For example, with
            // screenHeight 2000 and headerOffset 200, a sheet measured at 1900 is resized to 1800.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val layoutParams = bottomSheet.layoutParams
                if (bottomSheet.height > screenHeight - headerOffset) {
                    layoutParams.height = screenHeight - headerOffset
                    bottomSheet.layoutParams = layoutParams
                }
            }

            // slideOffset runs from 0 when collapsed to 1 when expanded, and is negative between
            // hidden and collapsed. With statusBarHeight 60 and offset 0.5 the header moves up by
            // 30. Offsets of 0 or below leave the translation untouched, so the header is never
            // pushed down.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                binding.toolbarBg.alpha = slideOffset
                val value = slideOffset * statusBarHeight
                if (value > 0) {
                    binding.headerLayout.translationY = -value
                }
            }
        }

    /**
     * Checks run in order, and the first one that applies decides the button: gameXdzt == 0, then
     * the rent baseline, then zt. showBusy doubles as the flag that skips the zt step. With null
     * data none of the first two checks match, and zt falls into the else branch, disabling the
     * button.
     */
    private fun bindRentStatus(data: RenterDetailVO?) {
        var showBusy = data?.gameXdzt == 0
        if (showBusy) {
            setRentButtonEnabled(false)
            binding.rentNow.text = "维护中"
        } else {
            // The limit applies only when rentBaseline is positive. For example, a baseline of 5
            // with buyerRentC 2 disables renting, while buyerRentC 5 passes.
            if (data?.rentBaseline.toSafeInt() > 0
                && data?.buyerRentC.toSafeInt() < data?.rentBaseline.toSafeInt()) {
                setRentButtonEnabled(false)
                binding.rentNow.text = "不满足租号限制"
                showBusy = true
            }
            if (!showBusy) {
                // zt 0 enables renting. zt 1 enables booking only when both bespeak flags are 1
                // and categoryid is not 1. Any other value disables the button and leaves its
                // previous text.
                when (data?.zt) {
                    0 -> {
                        setRentButtonEnabled(true)
                        binding.rentNow.text = "立即租用"
                        bindFreePlay(data.freePlayVO)
                    }

                    1 -> {
                        if (data.bespeakAllow == 1 && data.bespeak_allow == 1 && data.categoryid != 1) {
                            setRentButtonEnabled(true)
                            binding.rentNow.text = "立即预约"
                        } else {
                            setRentButtonEnabled(false)
                            binding.rentNow.text = "出租中"
                        }
                    }

                    else -> {
                        setRentButtonEnabled(false)
                    }
                }
                // Runs for every zt value, so free-play visibility follows freePlayVO. When
                // setRentButtonEnabled(false) ran, the free-play button may still be visible, but
                // it is dimmed and not clickable.
                bindFreePlay(data?.freePlayVO)
            }
        }
        // The order activity strip shows only when all of these hold: the cached flag is false, a
        // cached OrderActHbVO exists, pop is true, tip.order is positive, and tip.c and tip.g are
        // both non-empty. Every other case hides it. For example, order 3, c "50" and g "10" fill
        // the three slots of the text in that order.
        val hbTip = !appCache().getBool("app_order_act_hb_flag")
        if (hbTip) {
            val config = appCache().getObject("app_order_act_hb", OrderActHbVO::class.java)
            if (config != null) {
                val order = config.tip?.order.toSafeInt()
                val c = config.tip?.c.safeString()
                val g = config.tip?.g.safeString()
                if (config.pop.isTrue() && order > 0 && c.isNotEmpty() && g.isNotEmpty()) {
                    binding.includeOrderActHb.llOrderActHb.visibility = View.VISIBLE
                    binding.includeOrderActHb.tvOrderActHb.text = "下${order}单满${c}元送${g}元"
                } else {
                    binding.includeOrderActHb.llOrderActHb.visibility = View.GONE
                }
            }
            if (config == null) {
                binding.includeOrderActHb.llOrderActHb.visibility = View.GONE
            }
        } else {
            binding.includeOrderActHb.llOrderActHb.visibility = View.GONE
        }
    }

    /**
     * Also writes isCollect on renterDetailVO, the same object later passed to the order and
     * appraise screens.
     */
    private fun setCollected(collected: Boolean) {
        if (collected) {
            binding.tvCollect.text = "已收藏"
            binding.lavCollect.progress = 1f
            binding.lavCollect.playAnimation()
            renterDetailVO?.isCollect = 1
        } else {
            binding.lavCollect.cancelAnimation()
            binding.tvCollect.text = "收藏"
            binding.lavCollect.progress = 0f
            renterDetailVO?.isCollect = 0
        }
    }

    /**
     * Null data or a status of 0 or below leaves isFreePlay as it already was, which is false at
     * first. Status 3 turns it on and stores freePlayId. Any other positive status turns it off.
     * isReg 1 picks the first of the two labels.
     */
    private fun bindFreePlay(data: FreePlayVO?) {
        if (data != null && data.freePlayStutus > 0) {
            if (data.freePlayStutus == 3) {
                isFreePlay = true
                freePlayId = data.freePlayId
                binding.rentFreePlay.text = if (data.isReg == 1) "新人免单" else "免费玩"
            } else {
                isFreePlay = false
            }
        }
        binding.rentFreePlay.visibility = if (isFreePlay) View.VISIBLE else View.GONE
    }

    /**
     * Called with the successful result of getAccountDesc. It refreshes the banner and passes the
     * description to the title and description widgets.
     */
    private fun bindAccountDesc(data: AccountDescVO) {
        val imageUrlList = arrayListOf<String>()
        renterDetailVO?.app_game_banner?.let {
            imageUrlList.add(it)
        }
        data.accountPicList?.forEach {
            val jkxPic = it.jkx_pic.safeString()
            if (jkxPic.isNotEmpty()) {
                imageUrlList.add(jkxPic)
            }
        }

        initBanner(data)
        binding.rentAccountTitle.setRentData(data)
        binding.accountDescWidget.setRentData(data)
    }

    /**
     * The free-play button follows the rent button: it is fully opaque and clickable, or at half
     * alpha and disabled.
     */
    private fun setRentButtonEnabled(enabled: Boolean) {
        if (enabled) {
            binding.rentNow.isEnabled = true
            binding.rentNow.background = enabledButtonBg()
            binding.rentNow.setTextColor(colorOf(R.color.color_df_white))
            binding.rentFreePlay.alpha = 1f
            binding.rentFreePlay.isEnabled = true
        } else {
            binding.rentNow.isEnabled = false
            binding.rentNow.background = disabledButtonBg()
            binding.rentNow.setTextColor(colorOf(R.color.color_df_gray_disable_text))
            binding.rentFreePlay.alpha = 0.5f
            binding.rentFreePlay.isEnabled = false
        }
    }

    override fun initEvent() {
        binding.rentNow.setOnClickListener(this@RentDetailActivity)
        binding.rentFreePlay.setOnClickListener(this@RentDetailActivity)
        binding.lavCollect.setOnClickListener(this@RentDetailActivity)
        binding.titleBar.setOnTitleBarClickListener(object : TitleBarClickListener {

            override fun onLeftClick(v: View) {
                finish()
            }
        })
        binding.rentAccountTitle.setOnEquipmentDetailClickListener(object :
            RentAccountTitleWidget.OnEquipmentDetailClickListener {

            override fun onEquipmentDetailClick(view: View, equipmentId: String) {
                // Uses !! on the account id, relying on initView having already finished the
                // screen when renterDetailVO is null.
                requestEquipmentDetail(renterDetailVO?.id!!, equipmentId)
            }
        })
        binding.rentAccountWelfare.setOnAccountWelfareListener(object :
            RentAccountWelfareWidget.OnAccountWelfareListener {
            override fun onRentGiveClick() {
                // Passes the gift list straight from renterDetailVO. showSafely is used for every
                // dialog in this screen.
                val h1 = RentGiveDialog.newInstance(renterDetailVO?.haoRentGiveList)
                h1.showSafely(supportFragmentManager)
            }

            override fun onWelfareClick() {
            }

            override fun onServiceClick() {
                val h1 = RentServiceDialog.newInstance()
                h1.showSafely(supportFragmentManager)
            }
        })
        binding.rentAppraise.setOnAppraiseListener(object : RentAppraiseWidget.OnAppraiseListener {
            override fun onFavorSort(favor: Boolean) {

            }

            override fun onTimeSort(time: Boolean) {

            }

            override fun onMoreClick() {
                val intent = Intent(this@RentDetailActivity, AppraiseDetailActivity::class.java)
                // The rent id and the whole VO, including the isCollect value kept current by
                // setCollected, go to the appraisal screen.
                intent.putExtra("rentId", renterDetailVO?.id!!)
                intent.putExtra("renterDetailVO", renterDetailVO)
                startActivity(intent)
            }
        })

        // toggleCollect in onLazyClick causes this to emit. setCollected then updates both the
        // view and renterDetailVO, so the next toggle sends the new state.
        vm.collectState().observe(this) {
            setCollected(it)
        }
    }

    override fun initView() {
        "极速版_查看详情".logEvent()
        binding.titleBar.fitStatusBar(this)

        // Runs before the null check, so the sheet is configured even when the screen is about to
        // finish.
        initBehavior()
        if (renterDetailVO != null) {
            //基本信息
            binding.rentAccountTitle.setRentData(renterDetailVO!!)
            //租号福利
            binding.rentAccountWelfare.setRentData(renterDetailVO!!)
            //租号评价
            binding.rentAppraise.setAppraiseData(false, renterDetailVO?.appraiseList)
            binding.rentAppraise.setAppraiseTagData(renterDetailVO?.markTagList)

            bindRentStatus(renterDetailVO)

            setCollected(renterDetailVO?.isCollect == 1)
            // On success the result data is asserted non-null before binding. On failure only the
            // message toast is shown.
            vm.getAccountDesc(userToken, renterDetailVO?.id!!)
                .observe(this) { result ->
                    if (result.isSuccess) {
                        bindAccountDesc(result.data!!)
                    } else {
                        result.message.showToast()
                    }
                }
        } else {
            "数据异常，稍后再试！".showToast()
            finish()
        }
        // A successful order reported on this key closes this screen.
        LiveEventBus.get("order_success_in_rent_detail", Boolean::class.java)
            .observe(this@RentDetailActivity) {
                finish()
            }
        LiveEventBus.get("order_failed_in_rent_detail", OrderFailEvent::class.java)
            .observe(this@RentDetailActivity) {
                // The isFinishing check keeps the fail dialog from opening on a screen that is
                // closing. The other dialog events use the same check.
                if (!isFinishing) {
                    val failDialog = OrderFailDialog.newInstance(it)
                    failDialog.showSafely(supportFragmentManager)
                }
            }
        LiveEventBus.get(
            "order_recharge_pause_in_rent_detail",
            Boolean::class.java
        ).observe(this@RentDetailActivity) {
            if (!isFinishing) {
                val dialog = RechargePauseDialog.newInstance()
                dialog.showSafely(supportFragmentManager)
            }
        }
        LiveEventBus.get("order_failed_limit_in_rent_detail", OrderLimitEvent::class.java)
            .observe(this@RentDetailActivity) {
                if (!isFinishing) {
                    // Asserts that both code and message are present in the limit event.
                    val dialog = OrderLimitHintDialog.newInstance(it.code!!, it.message!!)
                    dialog.showSafely(supportFragmentManager)
                }
            }
        // Tracked under the same "rent_detail_page" name that is passed to goLogin.
        PageTrackHelper.trackPage(this, "rent_detail_page")
    }

    /**
     * The image list is the game banner, if set, followed by every non-null jkx_pic in order.
     * Tapping a page opens a full-screen, portrait-only browser over that same list, starting at
     * the tapped position.
     */
    private fun initBanner(data: AccountDescVO?) {
        val imageUrlList = arrayListOf<String>()
        renterDetailVO?.app_game_banner?.let {
            imageUrlList.add(it)
        }
        data?.accountPicList?.forEach {
            val jkxPic = it.jkx_pic ?: return@forEach
            imageUrlList.add(jkxPic)
        }
        binding.banner.setAdapter(ImageTitleNumAdapter(this, imageUrlList))
        binding.banner.setIndicator(BannerNumberIndicator(this))
        binding.banner.setOnBannerListener { _, position ->
            val browser = com.maning.imagebrowserlibrary.MNImageBrowser.with(this)
            browser.setImageEngine(ImageBrowserLoader())
            browser.setImageList(imageUrlList)
            browser.setCurrentPosition(position)
            browser.setFullScreenMode(true)
            browser.setScreenOrientationType(com.maning.imagebrowserlibrary.model.ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            browser.setIndicatorHide(true)
            browser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
            browser.show(binding.banner)
        }
    }

    private fun initBehavior() {
        // Posted so that titleBar.height is measured. Until then headerOffset is 0, and
        // onStateChanged caps the sheet at the full screenHeight.
        binding.titleBar.post {
            val layoutParams = binding.titleBar.layoutParams
            val marginLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            headerOffset = binding.titleBar.height +
                    marginLayoutParams.topMargin + marginLayoutParams.bottomMargin / 2 +
                    statusBarHeightPx()
            statusBarHeight = statusBarHeightPx()
        }
        // The sheet starts hideable and hidden. The coroutine below then makes it non-hideable and
        // collapsed while its alpha fades from 0 to 1 over 500 ms.
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.mainContentNsv)
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        lifecycleScope.launch {
            val alphaAni: ObjectAnimator =
                ObjectAnimator.ofFloat(binding.mainContentNsv, "alpha", 0f, 1f)
                    .setDuration(500)
            alphaAni.start()

            // Once collapsed, the sheet can no longer be dragged into the hidden state.
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

            val layoutMainBottom = binding.layoutMainBottom
            layoutMainBottom.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("ObsoleteSdkInt")
                override fun onGlobalLayout() {
                    // Waits for a layout pass in which the bottom layout has a non-zero size. The
                    // listener removes itself on that pass, so peek height and screenHeight are
                    // set only once.
                    if (layoutMainBottom.measuredWidth > 0 && layoutMainBottom.measuredHeight > 0) {
                        layoutMainBottom.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val layout = layoutMainBottom as RelativeLayout
                        val realBottomHeight = binding.layoutMainBottom.measuredHeight
                        // leave the 16:9 banner area visible above the sheet
                        val peekHeight = realBottomHeight - screenWidthPx() * 9f / 16f +
                                this@RentDetailActivity.dimenOf(R.dimen.dp15)
                        // Worked example: a measured height of 2000 and a screen width of 1080
                        // give 2000 − 607.5 + dp15. With dp15 at 45 px that is 1437.5, which toInt
                        // truncates to 1437.
                        bottomSheetBehavior.setPeekHeight(peekHeight.toInt())
                        // From here on, onStateChanged caps the sheet against the bottom layout's
                        // height instead of the screen height.
                        screenHeight = realBottomHeight
                    }
                }
            })
        }
    }

    /**
     * Ignores the lightMode and transparent arguments and always requests a light, non-transparent
     * status bar with the given drawable.
     */
    override fun overrideStatusBar(
        lightMode: Boolean,
        transparent: Boolean,
        colorDrawableId: Int
    ) {
        super.overrideStatusBar(true, false, colorDrawableId)
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.lav_collect -> {
                // Logged-out users get a toast and the login redirect. No collect request is sent.
                if (!isLoggedIn()) {
                    "请登录后进行收藏操作".showToast()
                    goLogin("rent_detail_page")
                } else {
                    // Sends the current state so the view model can flip it. pmoney is sent as the
                    // string form of a double.
                    val isCollect = renterDetailVO != null && renterDetailVO?.isCollect == 1
                    vm.toggleCollect(isCollect, renterDetailVO?.id, renterDetailVO?.pmoney.toSafeDouble().toString())
                }
            }

            R.id.rent_free_play -> {
                if (!isLoggedIn()) {
                    goLogin("rent_detail_page")
                } else {
                    // Uses the same extras as the rent button, with an empty orderId, plus
                    // isFreePlay and freePlayId as last set by bindFreePlay.
                    val intent =
                        Intent(this@RentDetailActivity, PlaceOrderDialogActivity::class.java)
                    intent.putExtra("renterDetailVO", renterDetailVO)
                    intent.putExtra("orderId", "")
                    intent.putExtra("pageFrom", "rent_detail_page")
                    intent.putExtra("diamondId", diamondId)
                    intent.putExtra("searchRecord", statOrderSuccess)
                    intent.putExtra("isFreePlay", isFreePlay)
                    intent.putExtra("freePlayId", freePlayId)
                    intent.putExtra("from_double_zone", fromDoubleZone)
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_popup_in, R.anim.anim_popup_out)
                }
            }

            R.id.rent_now -> {
                "zhwlitehomerent".reportEvent()
                // The report event above is sent before the login check, so it fires for
                // logged-out taps too.
                if (!isLoggedIn()) {
                    goLogin("rent_detail_page")
                } else {
                    val intent =
                        Intent(this@RentDetailActivity, PlaceOrderDialogActivity::class.java)
                    intent.putExtra("renterDetailVO", renterDetailVO)
                    intent.putExtra("orderId", "")
                    intent.putExtra("pageFrom", "rent_detail_page")
                    intent.putExtra("diamondId", diamondId)
                    intent.putExtra("searchRecord", statOrderSuccess)
                    intent.putExtra("from_double_zone", fromDoubleZone)
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_popup_in, R.anim.anim_popup_out)
                }
            }
        }
    }

    /**
     * Swipe-back is off, so the title bar's left click and system back are the ways out of the
     * screen.
     */
    override fun isSwipeBackEnabled(): Boolean = false

    override fun onDestroy() {
        // The banner is released before the base class tears down the activity.
        binding.banner.destroy()
        super.onDestroy()
    }

    private fun requestEquipmentDetail(rentId: String, equipmentId: String) {
        // The loading flag is set here and cleared at the start of the result callback, whether
        // the request succeeded or failed.
        loadingLiveData.value = true
        vm.getEquipmentInfo(userToken, rentId).observe(this) { result ->
            loadingLiveData.value = false
            if (result.isSuccess) {
                result.data?.let {
                    // Shows a dialog for each equipment group whose equipmentTypeId matches. A
                    // null list skips that group. An empty list ends the whole callback without
                    // showing a dialog.
                    it.equipmentList?.forEach { item ->
                        if (item.equipmentTypeId == equipmentId) {
                            val equipmentList = item.equipmentList ?: return@forEach
                            if (equipmentList.isEmpty()) {
                                return@observe
                            }
                            val dialog = EquipmentInfoDialog.newInstance(equipmentList)
                            dialog.showSafely(supportFragmentManager)
                        }
                    }
                }
            } else {
                result.message.showToast()
            }
        }
    }
}
