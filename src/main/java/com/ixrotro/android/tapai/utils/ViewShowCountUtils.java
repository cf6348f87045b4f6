package com.ixrotro.android.tapai.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 统计 RecyclerView 每个位置被展示的次数：滚动停下后把当前可见位置的次数加一并回调
 */
public class ViewShowCountUtils {
    private final ConcurrentHashMap<String, Integer> showCounts = new ConcurrentHashMap<>();
    private OnViewShowListener listener;

    public interface OnViewShowListener {
        void onViewShow(ConcurrentHashMap<String, Integer> item);
    }

    public void setOnViewShowListener(OnViewShowListener listener) {
        this.listener = listener;
    }

    public void attach(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    count(view);
                }
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                count(recyclerView);
            }
        });
    }

    private void count(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int first = -1;
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] firsts = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            int[] lasts = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            for (int p : firsts) {
                if (p >= 0 && (first < 0 || p < first)) {
                    first = p;
                }
            }
            for (int p : lasts) {
                last = Math.max(last, p);
            }
        }
        if (first < 0) {
            return;
        }
        for (int i = first; i <= last; i++) {
            String key = String.valueOf(i);
            Integer old = showCounts.get(key);
            showCounts.put(key, old == null ? 1 : old + 1);
        }
        if (listener != null) {
            listener.onViewShow(showCounts);
        }
    }
}
