/*
 * Spaces and paints dividers between RecyclerView items in one of four modes, chosen by
 * orientation from 0 to 3. getItemOffsets reserves a gap of dividerHeight pixels beside each item,
 * based on the mode and the item's position. onDraw paints strips of the same thickness next to
 * each attached child with dividerPaint, and also draws the divider drawable when one is set. In
 * grid mode the choice of offsets uses getSpanCount2, isLastEdge and isLastSpan to drop the gap on
 * the last row or column.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

public class RecylerViewItemDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Optional drawable. Both draw helpers paint it into the same rectangle as the colored strip
     * and skip it while it is null.
     */
    private Drawable divider;


    private Paint dividerPaint;

    private int orientation;

    /**
     * Thickness in pixels, used both for the reserved gap and for the painted strip. The
     * constructor replaces the default of 2.
     */
    private int dividerHeight = 2;

    /**
     * 指定自定义Item分割线的时候
     *
     * @param ctx
     * @param orientation
     * @param height
     */
    public RecylerViewItemDivider(Context ctx, int orientation, int height, int color) {
        // The mode is checked first, so an out-of-range orientation throws before the paint is
        // created.
        setOrientation(orientation);
        this.dividerHeight = height;
        Log.e("mDividerHeight", dividerHeight + "===================");
        // A filled, anti-aliased paint in the given color; this is what colors each strip.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置方向
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        // Accepts 0 to 3. The values 0 and 1 equal LinearLayoutManager.HORIZONTAL and VERTICAL, 2
        // selects the grid rules, and 3 selects the left-gap rule in getItemOffsets.
        if (orientation < 0 || orientation > 3) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Compares the child's layout position with the adapter's item count, so the last item is
        // the one at count minus one. With 5 items, only position 4 gets no gap in modes 0 and 1.
        int childAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int itemcount = parent.getAdapter().getItemCount();
        // Mode 0 reserves space below each item and mode 1 reserves it to the right, matching the
        // strips that drawHorizontal and drawVertical paint for those modes.
        switch (orientation) {
            //水平
            case LinearLayoutManager.HORIZONTAL:
                //只绘制下划线，同样最后一个item除外
                outRect.set(0, 0, 0, childAdapterPosition == itemcount - 1 ? 0 : dividerHeight);
                break;
            //等同于上面水平情况
            case LinearLayoutManager.VERTICAL:
                //只绘制右划线，最有一个item除外
                outRect.set(0, 0, childAdapterPosition == itemcount - 1 ? 0 : dividerHeight, 0);
                break;
            // 网格
            case 2: {
                // In grid mode, a last-edge item keeps only the right gap, a last-span item keeps
                // only the bottom gap, and any other item gets both. In a vertical 3-column grid
                // of 8 items, position 7 is on the last row and gets the right gap only, position
                // 5 ends a row and gets the bottom gap only, and position 4 gets both.
                int spanCount = getSpanCount2(parent);
                if (isLastEdge(parent, childAdapterPosition, spanCount, itemcount)) {// 只绘制右边，不绘制底部
                    outRect.set(0, 0, dividerHeight, 0);
                } else if (isLastSpan(parent, childAdapterPosition, spanCount, itemcount)) {// 只绘制底部，不绘制右边
                    outRect.set(0, 0, 0, dividerHeight);
                } else {
                    outRect.set(0, 0, dividerHeight, dividerHeight);
                }
            }
            break;
            case 3: {
                // Mode 3 puts a gap on the left of every item and also on the right of the last
                // one. With 3 items and thickness 2, positions 0 and 1 get a left gap of 2, and
                // position 2 gets 2 on both sides.
                outRect.set(dividerHeight, 0,
                        childAdapterPosition == itemcount - 1 ? dividerHeight : 0, 0);
            }
            break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Modes 2 and 3 paint both the strip below each child and the strip to its right.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent);
        } else {
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }
    }

    //绘制每个item下方的分割线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        //RecyclerView 去除padding的左间距和右间距
        final int left = parent.getPaddingLeft();
        // The strip runs across the padded width of the RecyclerView, not just the child's width.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();


            // The strip starts below the child's bottom margin. A child ending at 100 with a
            // bottom margin of 4 and thickness 2 gets a strip from 104 to 106.
            final int top = child.getBottom() + params.bottomMargin; //更新top值
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    //绘制每个item右侧的分割线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Vertical strips run the full padded height of the RecyclerView and sit just past each
        // child's right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Returns the span count of a grid or staggered grid layout manager, and -1 for any other
     * manager. In mode 2 that -1 never reaches a modulo, because isLastEdge and isLastSpan both
     * return false for other managers, so every item then gets both gaps.
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        //处理item
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 纵向布局时判断是否为最后一列，横向布局时判断是否位于最后一组
     *
     * @param parent   recyclerview 容器
     * @param position item下标
     * @param spanCount 列数
     * @param childCount item总数
     * @return
     */
    private boolean isLastSpan(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a vertical grid, the last column is every position whose successor is a multiple
            // of spanCount. With 3 columns that is positions 2, 5 and 8.
            if (((GridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // In a horizontal grid, this turns the count into the index of the first item of
                // the last group. With 8 items and 3 spans it gives 8 - 1 - 1 = 6, so positions 6
                // and 7 are in the last group.
                childCount = childCount - 1 - (childCount - 1) % spanCount;
                if (position >= childCount)
                    return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - 1 - (childCount - 1) % spanCount;
                if (position >= childCount)
                    return true;
            }
        }
        return false;
    }

    /**
     * 纵向布局时判断是否位于最后一行，横向布局时判断是否为最后一行
     * @param parent
     * @param position
     * @param spanCount
     * @param childCount
     * @return
     */
    private boolean isLastEdge(RecyclerView parent, int position, int spanCount, int childCount) {
        // Mirrors isLastSpan with the orientations swapped: it finds the last row in a vertical
        // grid, and the last item of each span in a horizontal one.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            childCount = childCount - 1 - (childCount - 1) % spanCount;
            if (((GridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if (position >= childCount)
                    return true;
            } else if ((position + 1) % spanCount == 0) {
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                // The same index as in the grid branch, computed inline. With 7 items and 3 spans
                // it is 6, so only position 6 counts.
                if (position >= childCount - 1 - (childCount - 1) % spanCount)
                    return true;
            } else if ((position + 1) % spanCount == 0) {
                return true;
            }
        }
        return false;
    }
}
