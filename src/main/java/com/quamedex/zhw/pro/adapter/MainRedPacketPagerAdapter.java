/*
 * Pages a caller-supplied fragment list for a ViewPager: the page count is the list size, and page
 * n shows the list's nth fragment.
 */
package com.quamedex.zhw.pro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainRedPacketPagerAdapter extends FragmentPagerAdapter {

    /**
     * The reference passed in is stored as is, so its size and order define the pages.
     */
    private ArrayList<Fragment> fragments;

    public MainRedPacketPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
