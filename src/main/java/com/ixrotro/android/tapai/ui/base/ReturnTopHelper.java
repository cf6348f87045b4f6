/*
 * Drives a return-to-top bar for scrolling lists. A scroll listener shows the bar once the list
 * has scrolled at least one visible height and hides it otherwise. A tap runs onReturnTop, which
 * hides the bar and invokes the scroll callback, by default scrollToTop. Scrolling only happens
 * after bindRefreshLayout or bindNestedScrollView has set the targets and the scrollable flag;
 * bindRecyclerView alone only attaches the listener.
 */
package com.ixrotro.android.tapai.ui.base;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 返回顶部辅助类，绑定RecyclerView滚动并处理返回顶部逻辑。
 */

public class ReturnTopHelper implements ReturnTopBar.OnReturnTopClick {

    private RecyclerView recyclerView;
    private Activity activity;
    private OnScrollTop scrollTopCallback;
    private ReturnTopBar returnTopBar;
    private ReturnTopBar.OnReturnTopClick returnTopClickListener;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView nestedScrollView;
    private boolean scrollable;

    public ReturnTopHelper(Activity activity, ReturnTopBar returnTopBar) {
        // Default callback scrolls via scrollToTop; setOnScrollTop replaces it entirely.
        scrollTopCallback = new OnScrollTop() {
            @Override
            public void onScrollTop() {
                scrollToTop();
            }
        };
        this.activity = activity;
        this.returnTopClickListener = this;
        this.returnTopBar = returnTopBar;
        // The bar starts hidden and reports taps to this helper; a null bar is tolerated by every
        // show and hide call.
        if (null != this.returnTopBar) {
            this.returnTopBar.hide();
            this.returnTopBar.setOnReturnTopClick(returnTopClickListener);
        }
    }

    public void setOnScrollTop(OnScrollTop callback) {
        scrollTopCallback = callback;
    }

    public void scrollToTop() {
        // Does nothing until one of the bind methods has set scrollable.
        if (scrollable) {
            if (null != nestedScrollView) {//双滚动条处理
                // With an outer NestedScrollView, the container jumps to the top instantly and the
                // inner list then scrolls smoothly to item 0.
                nestedScrollView.scrollTo(0, 0);
                if (null != recyclerView) {
                    recyclerView.smoothScrollToPosition(0);
                }
            } else if (null != recyclerView) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    public void showReturnTopBar() {
        if (null != returnTopBar) {
            returnTopBar.show();
        }
    }

    public void hideReturnTopBar() {
        if (null != returnTopBar) {
            returnTopBar.hide();
        }
    }

    /**
     * 绑定RecyclerView
     *
     * @param recyclerView1 recycleview
     */
    public void bindRecyclerView(RecyclerView recyclerView1) {
        bindRecyclerViewWithListener(recyclerView1, null);
    }

    /**
     * 绑定多个监听
     *
     * @param recyclerView1 一般recycler
     * @param listener      监听事件
     */
    public void bindRecyclerViewWithListener(final RecyclerView recyclerView1, final RecyclerView.OnScrollListener listener) {
        // Every scroll event goes to the optional listener first, then the bar visibility is
        // updated.
        recyclerView1.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(activity, false, true) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (null != listener) {
                    listener.onScrolled(recyclerView, dx, dy);
                }
                // Example: with a visible height (extent) of 1000 px, an offset of 1000 shows the
                // bar and 999 hides it.
                if (recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollExtent()) {
                    showReturnTopBar();
                } else {
                    hideReturnTopBar();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null != listener) {
                    // Forwards the bound RecyclerView, which is the same view the event came from.
                    listener.onScrollStateChanged(recyclerView1, newState);
                }
            }

        });
    }

    /**
     * refreshlayout 绑定
     *
     * @param recyclerView1
     * @param refreshLayout1
     */
    public void bindRefreshLayout(RecyclerView recyclerView1, SmartRefreshLayout refreshLayout1) {
        scrollable = true;
        recyclerView = recyclerView1;
        // The refresh layout is only stored; scrolling acts on the RecyclerView.
        this.refreshLayout = refreshLayout1;
    }

    /**
     * 绑定一般滚动
     *
     * @param recyclerView     recycler
     * @param nestedScrollView 外层滚动容器
     */
    public void bindNestedScrollView(RecyclerView recyclerView, NestedScrollView nestedScrollView) {
        scrollable = true;
        this.recyclerView = recyclerView;
        this.nestedScrollView = nestedScrollView;
    }

    /**
     * 返回顶部点击逻辑
     */
    @Override
    public void onReturnTop() {
        hideReturnTopBar();
        // A callback set through setOnScrollTop runs instead of scrollToTop, so it must do its own
        // scrolling.
        scrollTopCallback.onScrollTop();
    }

    public interface OnScrollTop {
        void onScrollTop();
    }
}
