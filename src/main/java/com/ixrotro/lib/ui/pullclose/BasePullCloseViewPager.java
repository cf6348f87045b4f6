package com.ixrotro.lib.ui.pullclose;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A ViewPager that also follows a downward pull on its current page, unless that page (a zoomed
 * picture, say) can still move up itself. Subclasses decide what a pull does.
 */
public abstract class BasePullCloseViewPager extends ViewPager {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean pulling;

    public BasePullCloseViewPager(Context context) {
        this(context, null);
    }

    public BasePullCloseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (startsPull(ev)) {
            return true;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling && !startsPull(ev)) {
            return super.onTouchEvent(ev);
        }
        float dy = Math.max(0, ev.getY() - downY);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onPull(getCurrentView(), dy);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            onPullRelease(getCurrentView(), dy);
        }
        return true;
    }

    /**
     * Notes where a touch begins, and starts a pull when one finger then moves mostly down.
     */
    private boolean startsPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pulling = false;
        } else if (!pulling && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1) {
            float dy = ev.getY() - downY;
            View current = getCurrentView();
            if (dy > touchSlop && dy > 2 * Math.abs(ev.getX() - downX) && current != null
                    && !canScrollUp(current)) {
                pulling = true;
                onPullStart();
            }
        }
        return pulling;
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected View getCurrentView() {
        return getAdapter() instanceof PullCloseViewPagerAdapter
                ? ((PullCloseViewPagerAdapter) getAdapter()).getCurrentView() : null;
    }

    protected abstract void onPullStart();

    /**
     * The finger has moved dy pixels down from where the pull began.
     */
    protected abstract void onPull(View page, float dy);

    protected abstract void onPullRelease(View page, float dy);

    /**
     * A pager adapter that tells which page is the one shown now.
     */
    public interface PullCloseViewPagerAdapter {
        View getCurrentView();
    }

    public interface SimplePagePullListener {
        void onPullStart();

        void onPullCancel();

        void onPullClose();
    }
}
