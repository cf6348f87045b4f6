package com.ixrotro.android.tapai.ui.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手势翻页的 ViewPager
 */
public class ViewPagerDisableScroll extends ViewPager {
    private boolean pagingScrollEnabled = true;

    public ViewPagerDisableScroll(Context context) {
        super(context);
    }

    public ViewPagerDisableScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingScrollEnabled(boolean enabled) {
        pagingScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingScrollEnabled && super.onTouchEvent(ev);
    }
}
