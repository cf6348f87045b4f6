package com.ixrotro.android.tapai.ui.custom.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.ixrotro.android.tapai.utils.PixUtils;

/**
 * 两列（瀑布流）网格的间距：列之间和两边留相同的间隔
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingItemDecoration() {
        this(PixUtils.dp2px(5));
    }

    protected GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroupSpan span = spanOf(view, parent);
        if (span.fullSpan) {
            outRect.set(0, 0, 0, spacing);
            return;
        }
        outRect.left = spacing - span.index * spacing / span.count;
        outRect.right = (span.index + 1) * spacing / span.count;
        outRect.bottom = spacing;
    }

    private static class ViewGroupSpan {
        int index;
        int count = 1;
        boolean fullSpan;
    }

    private static ViewGroupSpan spanOf(View view, RecyclerView parent) {
        ViewGroupSpan span = new ViewGroupSpan();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams && lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            span.index = lp.getSpanIndex();
            span.count = ((StaggeredGridLayoutManager) lm).getSpanCount();
            span.fullSpan = lp.isFullSpan();
        } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams && lm instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            span.index = lp.getSpanIndex();
            span.count = ((GridLayoutManager) lm).getSpanCount();
            span.fullSpan = lp.getSpanSize() == span.count && span.count > 1;
        }
        return span;
    }
}
