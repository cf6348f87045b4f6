/*
 * Wraps another RecyclerView adapter and adds header views before its items and footer views after
 * them. Positions fall into three ranges: headers from 0 up to the header count, then the inner
 * items shifted by that count, then the footers. Headers and footers use their sparse-array keys
 * as view types, and onCreateViewHolder turns those keys back into a holder around the stored
 * view. All other view types, creation and binding go to the inner adapter with the position
 * shifted. The attach callbacks make headers and footers span the full width in grid and staggered
 * layouts.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 対RecyclerView进行封装,供其他adapter嵌套使用
 */
public class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys start at 100000 for headers and 200000 for footers; an inner view type equal to one of
     * these keys would be taken for a header or footer.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    private RecyclerView.Adapter innerAdapter;

    public HeaderAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            // The stored View itself is wrapped, so each header or footer view can sit in only one
            // holder at a time.
            return new ViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new ViewHolder(footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt is valid here because a header position is always below headerViews.size().
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 5 inner items, position 7 gives index 0 and view type 200000.
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());

        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Header and footer views are supplied ready-made, so there is nothing to bind.
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        // 适配器的index重新定位
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Headers and footers take the full span count; inner items keep their earlier span.
        WrapperUtils.bindWithSpanSize(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize2(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                // Inner items use the lookup that was in place before wrapping, or one span if
                // there was none.
                return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    /**
     * 此处使用了下方法目的是为了解决StaggeredGridLayoutManager布局的时候对其
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // The layout position gives the holder's slot in this wrapped list, so the header and
        // footer checks apply to it directly.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position)||isFooterPosition(position)) {
            WrapperUtils.setFullSpan2(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // This is also true for any position past the end of the list.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    /**
     * The key depends on the current size, so headers are numbered in the order added. The
     * RecyclerView is not notified here.
     */
    public void addHeaderView(View view) {
        headerViews.put(headerViews.size() + 100_000, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + 200_000, view);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static class WrapperUtils {
        public static void bindWithSpanSize(final RecyclerView.Adapter adapter, RecyclerView recyclerView, final WrapperUtils.SpanSizeCallback callback) {
            // The inner adapter's attach runs first, so any span lookup it installs is the one
            // captured as oldLookup.
            adapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // The earlier lookup is kept so that inner items keep their span sizes under the
                // new lookup.
                final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        return callback.getSpanSize2(gridLayoutManager, oldLookup, position);
                    }
                });
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
        }

        public interface SpanSizeCallback {
            int getSpanSize2(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
        }

        public static void setFullSpan2(RecyclerView.ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only staggered-grid items carry a full-span flag; in other layouts nothing changes.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

    }


}
