/*
 * Hosts three MainRedPacketFragment pages in a ViewPager, with a MagicIndicator tab strip above
 * them. initData builds the tab titles and underline from TABS, creates the pager adapter over
 * TabFragmentList, and binds the strip to the pager so they stay in step. Tab index i in TABS
 * corresponds to the fragment at index i, whose status codes are "0", "1" and "2". initEvent makes
 * the title bar's back action finish the activity.
 */
package com.quamedex.zhw.pro.ui.main

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.MainRedPacketPagerAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.widget.ColorClipTabView
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import kotlinx.android.synthetic.main.activity_left_menu_hb.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class RedPacketActivity : BaseAppCompatActivity() {


    /**
     * The order must match TabFragmentList; its size also sets the navigator's count and the
     * pager's offscreen limit.
     */
    val TABS = arrayOf("当前可用", "已使用", "已过期")

    override fun getContentViewId(): Int {
        return R.layout.activity_left_menu_hb
    }

    override fun initEvent() {
        titleBar?.setOnTitleBarClickListener(object : TitleBarClickListener {
            override fun onBackClick(v: View) {
                finish()
            }
        })
    }

    override fun initData() {
        val tabFragments = TabFragmentList()
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return TABS.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ColorClipTabView(this@RedPacketActivity)
                clipPagerTitleView.setText(TABS[index])
                clipPagerTitleView.setTextSize(ResourceUtils.sp2px(14F))
                clipPagerTitleView.setTextColor(ResourceUtils.getColor(R.color.color_gray_a1a0ab))
                clipPagerTitleView.setClipColor(ResourceUtils.getColor(R.color.color_black_333333))
                // Tapping a title switches the pager to the same index.
                clipPagerTitleView.setOnClickListener {
                    viewPager.setCurrentItem(index)
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = ResourceUtils.dp2px(3F).toFloat()
                indicator.lineWidth = ResourceUtils.dp2px(21F).toFloat()
                indicator.roundRadius = ResourceUtils.dp2px(3F).toFloat()
                // With MODE_EXACTLY the underline uses the fixed 21dp lineWidth rather than the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(ResourceUtils.getColor(R.color.color_red_ff2f2f))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        val adapter = MainRedPacketPagerAdapter(
            supportFragmentManager,
            tabFragments
        )
        viewPager.adapter = adapter
        // A limit of 3 covers every neighbour of any page, so none of the three fragments is torn
        // down when switching tabs.
        viewPager.offscreenPageLimit = TABS.size
        // Binding forwards the pager's scroll and selection to the indicator so the underline
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * TabFragment 集合
     */
    internal class TabFragmentList : ArrayList<Fragment>() {
        init {
            // Only the first tab shows the hint text.
            add(MainRedPacketFragment.newInstance(true, "0"))
            add(MainRedPacketFragment.newInstance(false, "1"))
            add(MainRedPacketFragment.newInstance(false, "2"))
        }
    }
}
