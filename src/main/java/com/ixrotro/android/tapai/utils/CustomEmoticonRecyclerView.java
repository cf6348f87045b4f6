package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 表情面板（在横向 ViewPager 中）的纵向列表：纵向拖动时不让 ViewPager 拦截
 */
public class CustomEmoticonRecyclerView extends RecyclerView {
    private float downX;
    private float downY;

    public CustomEmoticonRecyclerView(Context context) {
        super(context);
    }

    public CustomEmoticonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean vertical = Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX);
                getParent().requestDisallowInterceptTouchEvent(vertical);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
