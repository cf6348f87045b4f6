/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout, not served by any registry):
 * lays out its content child with a header above and a footer below; pulling the content down past the
 * header's height calls onRefresh, pulling it up at the end calls onLoadmore; finishRefresh and
 * finishLoadmore end those states.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshLoadmoreListener listener;
    private OnMultiPurposeListener multiPurposeListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean loadmoreFinished;
    private RefreshState state = RefreshState.None;
    private float downY;
    private int spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    private void ensureParts() {
        for (int i = 0; content == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshInternal)) {
                content = child;
            }
        }
        if (header == null) {
            setRefreshHeader(headerCreater != null ? headerCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(footerCreater != null ? footerCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(header.getView());
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(footer.getView());
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshInternal)) {
            content = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureParts();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (content != null) {
            content.layout(0, spinner, content.getMeasuredWidth(), spinner + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            v.layout(0, spinner - v.getMeasuredHeight(), v.getMeasuredWidth(), spinner);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height + spinner, v.getMeasuredWidth(), height + spinner + v.getMeasuredHeight());
        }
    }

    private void setSpinner(int offset) {
        spinner = offset;
        requestLayout();
        if (multiPurposeListener != null && offset > 0 && header != null) {
            int headerHeight = header.getView().getMeasuredHeight();
            multiPurposeListener.onHeaderPulling(header, headerHeight == 0 ? 0 : offset / (float) headerHeight,
                    offset, headerHeight, headerHeight);
        }
    }

    private void notifyState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None && content != null) {
                    if (dy > 0 && enableRefresh && !content.canScrollVertically(-1)) {
                        return true;
                    }
                    if (dy < 0 && canLoadmore() && !content.canScrollVertically(1)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && enableRefresh) {
                    setSpinner((int) (dy / 2));
                    notifyState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && canLoadmore()) {
                    setSpinner((int) (dy / 2));
                    notifyState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadmore();
                } else {
                    setSpinner(0);
                    notifyState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    private boolean canLoadmore() {
        return enableLoadmore && !loadmoreFinished;
    }

    private void startRefresh() {
        setSpinner(headerHeight());
        notifyState(RefreshState.Refreshing);
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        } else if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setSpinner(-footerHeight());
        notifyState(RefreshState.Loading);
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadmore(this);
        } else if (listener != null) {
            listener.onLoadmore(this);
        }
    }

    /** Starts refreshing as if the user had pulled the content down. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        ensureParts();
        startRefresh();
        return true;
    }

    /** Starts loading more as if the user had pulled the content up at its end. */
    public boolean autoLoadmore() {
        if (state != RefreshState.None || !canLoadmore()) {
            return false;
        }
        ensureParts();
        startLoadmore();
        return true;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.multiPurposeListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            notifyState(RefreshState.RefreshFinish);
        }
        setSpinner(0);
        notifyState(RefreshState.None);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (state == RefreshState.Loading) {
            notifyState(RefreshState.LoadFinish);
        }
        setSpinner(0);
        notifyState(RefreshState.None);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    /** Loads more by itself when the content is scrolled to its end (if enabled). */
    @Override
    public void onDescendantInvalidated(View child, View target) {
        super.onDescendantInvalidated(child, target);
        if (enableAutoLoadmore && state == RefreshState.None && canLoadmore() && content != null
                && content.getHeight() > 0 && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            post(new Runnable() {
                @Override
                public void run() {
                    autoLoadmore();
                }
            });
        }
    }
}
