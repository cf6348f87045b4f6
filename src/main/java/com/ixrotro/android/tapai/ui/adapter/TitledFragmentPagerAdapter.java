/*
 * Fragment pager whose page count comes from the count field, while fragments and tab titles both
 * come from the callback. count must not exceed the positions the callback can serve.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
	
	    AdapterUtils.FullFragmentPagerCallBack callBack;
	    int count;
	
	    protected TitledFragmentPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	
	    public Fragment getItem(int position) {
	        return this.callBack.getFragment(position);
	    }
	
	    public int getCount() {
	        return this.count;
	    }
	
	    public CharSequence getPageTitle(int position) {
	        return this.getTitle(position);
	    }
	
	    public String getTitle(int position) {
	        return this.callBack.getTitle(position);
	    }
	}
