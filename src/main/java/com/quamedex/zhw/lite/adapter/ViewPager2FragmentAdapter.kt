package com.quamedex.zhw.lite.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a ViewPager2 from a fixed list of fragments, hosted by the given fragment. Page ids are
 * positions, so each page's fragment is tagged "f" + position.
 */
class ViewPager2FragmentAdapter(host: Fragment, private val fragments: List<Fragment>) : FragmentStateAdapter(host) {

    /**
     * getItemId is not overridden, so ids are positions. The list must not change size or order
     * while the pager shows it.
     */
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
