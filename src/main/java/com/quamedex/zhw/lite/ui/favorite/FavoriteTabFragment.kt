/*
 * Shows the favorites screen as two swipeable pages, "账号收藏" and "足迹", under a tab strip, and
 * changes paging and a bottom login bar according to login state. initViews builds the titles and
 * child fragments as parallel lists and hands them to the navigator and the pager adapter. It then
 * registers one shared page-change callback that feeds scroll events to the indicator and hides
 * the current child's action bar while a scroll is in progress. initEvent listens for
 * "login_state" bus events to set swiping, the login bar and the selected page, while onResume and
 * onPause also set the bar. The callback is unregistered in onDestroyView, before the superclass
 * call.
 */
package com.quamedex.zhw.lite.ui.favorite

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.ViewPager2FragmentAdapter
import com.quamedex.zhw.lite.base.BaseLazyFragment
import com.quamedex.zhw.lite.databinding.FragmentTabFavoriteBinding
import com.quamedex.zhw.lite.helper.EventTracker
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.helper.setOnDebounceClick
import com.quamedex.zhw.lite.widget.indicator.ColorFlipPagerTitleView
import com.quamedex.zhw.lite.widget.indicator.GradientLineIndicator
import com.jeremyliao.liveeventbus.LiveEventBus
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 用户收藏 Tab 页
 */
class FavoriteTabFragment : BaseLazyFragment<FragmentTabFavoriteBinding>(
        FragmentTabFavoriteBinding::inflate
) {

    /**
     * Set to true at the first non-idle scroll state and back to false at idle. A drag passes
     * through dragging and then settling, so this makes the action bar toggle once per scroll
     * instead of on every state change.
     */
    private var scrolling: Boolean = false

    // 延迟创建页面切换回调
    private val pageChangeCallback by lazy {
        // Lazy, so initViews registers the same instance that onDestroyView unregisters; binding
        // is only read when a callback fires.
        object : ViewPager2.OnPageChangeCallback() {
            /**
             * 将滚动事件分发给Indicator
             */
            override fun onPageScrollStateChanged(state: Int) {
                // The indicator is told first, so the tab strip follows the pager whatever happens
                // to the action bar.
                binding.indicatorCollection.onPageScrollStateChanged(state)

                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 滚动停止，恢复ActionBar显示
                    if (scrolling) {
                        scrolling = false
                        // The lookup expects child fragments to be tagged "f" plus the page index,
                        // e.g. "f1" for 足迹; a null result or any other fragment type matches
                        // neither branch and nothing changes.
                        val fragment = this@FavoriteTabFragment.childFragmentManager
                                .findFragmentByTag("f${binding.vpCollection.currentItem}")
                        when (fragment) {
                            is AccountCollectionFragment -> fragment.setActionVisible(true)
                            is BrowseCollectionFragment -> fragment.setActionVisible(true)
                        }
                    }
                } else {
                    // 滑动中，隐藏ActionBar
                    if (!scrolling) {
                        // This reads currentItem when the scroll starts, which is the page being
                        // left; the idle branch reads it again after the pager has landed.
                        scrolling = true
                        val fragment = this@FavoriteTabFragment.childFragmentManager
                                .findFragmentByTag("f${binding.vpCollection.currentItem}")
                        when (fragment) {
                            is AccountCollectionFragment -> fragment.setActionVisible(false)
                            is BrowseCollectionFragment -> fragment.setActionVisible(false)
                        }
                    }
                }
            }

            /**
             * 将滚动事件分发给Indicator
             */
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                // Forwarding offsets lets the indicator line slide between titles as the finger
                // moves rather than jump when the page changes.
                binding.indicatorCollection.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                )
            }

            /**
             * 将滚动事件分发给Indicator
             */
            override fun onPageSelected(position: Int) {
                binding.indicatorCollection.onPageSelected(position)
            }
        }
    }

    override fun initViews() {
        // 设置指示器距离顶部不遮挡Indicator
        val layoutParams = (binding.indicatorCollection.layoutParams as FrameLayout.LayoutParams)
        // Top margin is the status bar height plus 10dp, e.g. 24 px + 30 px at density 3 = 54 px,
        // so the tab strip sits below the status bar.
        layoutParams.topMargin = ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPx(
                hostContext,
                10f
        )
        // Assigning the params back makes the view lay out again with the new margin.
        binding.indicatorCollection.layoutParams = layoutParams

        // 数据初始化
        val title = arrayListOf<String>("账号收藏")
        // Titles and fragments must stay in the same order: tab i shows title[i] and opens
        // fragList[i], and getCount reads fragList.size, so title needs at least as many entries.
        val fragList = arrayListOf<Fragment>(AccountCollectionFragment())
        title.add("足迹")
        fragList.add(BrowseCollectionFragment())

        // 顶部Tab初始化
        val commonNavigator = CommonNavigator(hostContext)
        commonNavigator.scrollPivotX = 0.35f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(
                    context: Context,
                    index: Int
            ): IPagerTitleView {
                // Every tab click goes through onTabClick, which may refuse the switch, instead of
                // setting the pager directly.
                return ColorFlipPagerTitleView(hostContext, 1.38f).apply {
                    this.text = title[index]
                    this.textSize = ResourceUtils.sp2px(hostContext, 16f).toFloat()
                    this.setTextColor(ResourceUtils.getColor(hostContext, R.color.color_df_text))
                    this.setTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                    this.setOnClickListener { onTabClick(index, it) }
                }
            }

            override fun getCount(): Int {
                return fragList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return GradientLineIndicator(
                        context,
                        ResourceUtils.getColor(hostContext, R.color.color_df_indicator_start),
                        ResourceUtils.getColor(hostContext, R.color.color_df_indicator_end)
                ).apply {
                    this.mode = 2
                    this.lineWidth =
                            ResourceUtils.getDimenPixelSize(context, R.dimen.dp20).toFloat()
                    this.lineHeight =
                            ResourceUtils.getDimenPixelSize(context, R.dimen.dp4).toFloat()
                    this.roundRadius =
                            ResourceUtils.getDimenPixelSize(context, R.dimen.dp2).toFloat()
                }
            }
        }

        // 初始化ViewPager2
        binding.indicatorCollection.navigator = commonNavigator

        binding.vpCollection.apply {
            this.adapter = ViewPager2FragmentAdapter(this@FavoriteTabFragment, fragList)
            this.registerOnPageChangeCallback(pageChangeCallback)
            // Swiping is allowed only for logged-in users; tab clicks are checked separately in
            // onTabClick.
            this.isUserInputEnabled = this@FavoriteTabFragment.isLoggedIn()
        }

        if (this@FavoriteTabFragment.isLoggedIn()) {
            binding.vpCollection.currentItem = 0
        } else {
            // Logged-out users start on the last page, index 1 (足迹) with the two current pages.
            binding.vpCollection.currentItem = fragList.size - 1
        }
    }

    private fun onTabClick(index: Int, view: View) {
        // 未登录时不切换到前两个 Tab
        if (index == 0 || index == 1) {
            // Both current tabs are indexes 0 and 1, so with an empty token every tab click is
            // ignored. This checks getUserToken, while the other checks here call isLoggedIn.
            if (getUserToken().isEmpty()) {
                return
            }
        }
        binding.vpCollection.currentItem = index
    }

    /**
     * Called for each "login_state" event. Logging in unlocks swiping, hides the bar and goes to
     * page 0; logging out locks swiping, shows the bar and goes to page 1.
     */
    private fun onLoginStateChanged(loginState: Boolean) {
        with(binding.vpCollection) {
            isUserInputEnabled = loginState
        }

        if (loginState) {
            binding.llBottomUnlogin.visibility = View.GONE
            binding.vpCollection.currentItem = 0
        } else {
            binding.llBottomUnlogin.visibility = View.VISIBLE
            // Hard-coded 1 here, while initViews uses fragList.size - 1; the two agree only while
            // there are two pages.
            binding.vpCollection.currentItem = 1
        }
    }

    override fun initEvent() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so events stop
        // arriving after the view is destroyed.
        LiveEventBus
                .get("login_state", Boolean::class.java)
                .observe(viewLifecycleOwner) {
                    onLoginStateChanged(it)
                }
        binding.llBottomUnlogin.setOnDebounceClick {
            // The tracking event is sent before the login page opens; the debounce keeps rapid
            // taps from sending duplicates.
            EventTracker.track("zhwlitecollectionbottomlogin")
            openAuthPage()
        }
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView keeps the pager reachable through binding while
        // the callback is removed.
        binding.vpCollection.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onPause() {
        // The bar is hidden while paused and set again from isLoggedIn in onResume.
        binding.llBottomUnlogin.visibility = View.GONE

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // 登录栏处理
        if (!isLoggedIn()) {
            binding.llBottomUnlogin.visibility = View.VISIBLE
        } else {
            binding.llBottomUnlogin.visibility = View.GONE
        }

    }
}
