/*
 * Pairs each server status key with a tab label and gives the ViewPager2 one fragment per pair.
 * The TabLayout mirrors the labels, and the page then jumps to the tab whose key matches the
 * caller's extra.
 */
package com.quamedex.zhw.lite.ui.order

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityOrderListBinding

/**
 * "My orders": one OrderStatusTabFragment per order status; the tab of the caller's
 * "order_status" extra is shown first.
 */
class OrderListActivity : BaseAppCompatActivity<ActivityOrderListBinding>(ActivityOrderListBinding::inflate) {

    /**
     * First is the status key handed to each tab's fragment, second its label.
     */
    private val tabs = listOf("" to "全部", "0" to "进行中", "2" to "已完成", "1" to "投诉中", "3" to "已撤单")

    override fun initView() {
        binding.header.tvTitle.text = "我的订单"
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size
            override fun createFragment(position: Int): Fragment = OrderStatusTabFragment.newInstance(tabs[position].first)
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabs[position].second
        }.attach()
        val status = intent.getStringExtra("order_status").orEmpty()
        // An unknown status makes indexOfFirst return -1, which is coerced to 0; "2" opens index
        // 2. The jump is not animated.
        binding.viewPager.setCurrentItem(tabs.indexOfFirst { it.first == status }.coerceAtLeast(0), false)
    }

    override fun initEvent() {
        binding.header.tvBack.setOnClickListener { finish() }
    }
}
