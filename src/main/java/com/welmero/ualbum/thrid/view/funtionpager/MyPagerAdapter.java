/*
 * Serves pages straight from the list given to the constructor, using the page index as the list
 * index.
 */
package com.welmero.ualbum.thrid.view.funtionpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragmentList;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return fragmentList != null ? fragmentList.size() : 0;
    }
}
