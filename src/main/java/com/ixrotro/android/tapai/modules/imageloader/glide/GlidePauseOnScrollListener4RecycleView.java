package com.ixrotro.android.tapai.modules.imageloader.glide;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView 滚动时暂停 Glide 的加载，停下后恢复
 */
public class GlidePauseOnScrollListener4RecycleView extends RecyclerView.OnScrollListener {
    private final Activity activity;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public GlidePauseOnScrollListener4RecycleView(Activity activity, boolean pauseOnScroll, boolean pauseOnFling) {
        this.activity = activity;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                Glide.with(activity).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    Glide.with(activity).pauseRequests();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    Glide.with(activity).pauseRequests();
                }
                break;
            default:
                break;
        }
    }
}
