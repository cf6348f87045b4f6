/*
 * Serves fragments and their tab titles to a FragmentPagerAdapter by position from two parallel
 * lists, with the page count read from the count field, which starts at zero.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabLayAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private int count = 0;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    protected TabLayAdapter() {
        super(null);
    }
}
