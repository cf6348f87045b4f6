/*
 * A list scroll listener that turns scroll states into pause and resume calls, which subclasses
 * implement for a particular image loader. The idle state always resumes loading. Touch scrolling
 * and flinging pause only when their own flag is set. Every event is then passed on to an optional
 * wrapped listener.
 */
package com.ixrotro.android.tapai.modules.pictureselector;

import android.app.Activity;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;

public abstract class MyPauseOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * Held weakly so the listener does not keep the activity alive; getActivity returns null once
     * it has been collected.
     */
    WeakReference<Activity> activityRef;
    private boolean pauseOnScroll;
    private boolean pauseOnFling;

    private AbsListView.OnScrollListener scrollListener;

    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // Idle resumes regardless of either flag, so any pause is always undone when scrolling
            // ends.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                resumeLoading();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll){
                    pauseLoading();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling){
                    pauseLoading();
                }
                break;
        }

        // Forwarding comes after this listener's own handling, so the wrapped listener sees each
        // state after loading has been paused or resumed.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    /**
     * Scroll positions are not used here; they are only forwarded.
     */
    @Override
    public void onScroll (AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        if (scrollListener != null) {
            scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public abstract void resumeLoading();

    public abstract void pauseLoading();
}
