package com.ixrotro.android.tapai.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment pager without titles. The count comes from the field and each fragment from
 * callBack.getFragment, which FragmentPagerAdapter calls only when that position has no fragment
 * yet.
 */
class UntitledFragmentPagerAdapter extends FragmentPagerAdapter {
	
	    AdapterUtils.FragmentPagerCallBack callBack;
	    int count;
	
	    protected UntitledFragmentPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	
	    public Fragment getItem(int position) {
	        return this.callBack.getFragment(position);
	    }
	
	    public int getCount() {
	        return this.count;
	    }
	}
