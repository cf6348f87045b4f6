/*
 * Builds each tab view for a SmartTabLayout strip by inflating one layout and filling its title
 * with the pager adapter's page title; subclasses can adjust the finished tab in onTabBound.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 滑动标签
 */
public class SimpleSmartTabAdapter implements SmartTabLayout.TabProvider {

    private final LayoutInflater inflater;
    private final int layoutRes;
    private final int titleId;

    public SimpleSmartTabAdapter(Context context, @LayoutRes int layoutRes, int titleId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.titleId = titleId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // A layout id of zero or less gives no tab view, and that null is what gets returned.
        View tabView = (layoutRes > 0) ? inflater.inflate(layoutRes, container, false)
                : null;
        TextView title = null;
        // A title id of -1 skips the child lookup; if no child TextView is found, the inflated
        // root is used as the title when it is itself a TextView.
        if (titleId != -1 && tabView != null) {
            title = (TextView) tabView.findViewById(titleId);
        }
        if (title == null && TextView.class.isInstance(tabView)) {
            title = (TextView) tabView;
        }
        if (title != null) {
            title.setText(adapter.getPageTitle(position));
        }
        // Called even when tabView or title is null, so overrides must handle both cases.
        onTabBound(tabView, title, position, adapter);
        return tabView;
    }

    protected void onTabBound(View tabView, TextView title, int position,
                              PagerAdapter adapter) {

    }
}
