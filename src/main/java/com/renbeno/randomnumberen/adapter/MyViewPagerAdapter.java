/*
 * Supplies the main pager's three pages in a fixed order: Setting at 0, Play at 1 and History at
 * 2, each with the title at the same index. The data constructor creates the pages once and gives
 * the History page the data list. getItem returns those same instances on every call, which lets
 * the activity cast getItem results to page types and call them.
 */
package com.renbeno.randomnumberen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renbeno.randomnumberen.dao.HistoryItem;
import com.renbeno.randomnumberen.fragments.HistoryFragment;
import com.renbeno.randomnumberen.fragments.RandomPageFragment;
import com.renbeno.randomnumberen.fragments.SettingFragment;

import java.util.ArrayList;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order must match initFragment, because one index selects both the title and the page.
     */
    private String[] titles = {"Setting", "Play", "History"};
    private ArrayList<Fragment> fragmentArrayList;
    private ArrayList<HistoryItem> data;

    /**
     * Leaves the page list unset, so getItem works only after the two-argument constructor.
     */
    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    public MyViewPagerAdapter(FragmentManager fm, ArrayList<HistoryItem> data) {
        super(fm);
        this.data = data;
        initFragment();
    }

    private void initFragment() {
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(SettingFragment.newInstance());
        fragmentArrayList.add(RandomPageFragment.newInstance());
        fragmentArrayList.add(HistoryFragment.newInstance(data));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the cached instance and never creates a new one.
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        // Must match the fragment list size.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
