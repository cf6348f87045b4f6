/*
 * Feeds a ViewPager from an array. Each page inflates layoutId, is added to the container and is
 * passed, together with its array element, to callBack.bindPage. The returned view serves as the
 * page key, so isViewFromObject compares by identity and destroyItem removes that view. context,
 * layoutId and callBack must be set before the pager asks for pages.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class ArrayLayoutPagerAdapter extends PagerAdapter {
    Object[] items;
    Context context;
    int layoutId;
    AdapterUtils.PageCallBack callBack;

    ArrayLayoutPagerAdapter() {
    }

    public int getCount() {
        return this.items != null?this.items.length:0;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(this.context).inflate(this.layoutId, null);
        container.addView(view);
        this.callBack.bindPage(position, view, this.items != null?this.items[position]:null);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
