package com.ixrotro.android.tapai.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View 尺寸与滚动状态
 */
public class ViewUtils {

    /**
     * 按 targetWidth 等比缩放 width x height（宽高未知时为正方形）
     */
    public static int[] calculateSize(int targetWidth, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{targetWidth, targetWidth};
        }
        return new int[]{targetWidth, height * targetWidth / width};
    }

    /**
     * 图片宽度以 baseWidth 为满宽，换算到 containerWidth 的容器中并保持宽高比
     */
    public static int[] calcScaledSize(int baseWidth, int containerWidth, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{containerWidth, containerWidth};
        }
        int w = Math.min(width, baseWidth) * containerWidth / baseWidth;
        return new int[]{w, height * w / width};
    }

    public static boolean isScrolledToBottom(View view) {
        return view != null && !view.canScrollVertically(1);
    }

    public static boolean isScrolledToTop(View view) {
        return view != null && !view.canScrollVertically(-1);
    }

    public static boolean isHidden(View view) {
        return view.getVisibility() != View.VISIBLE;
    }

    /**
     * 扩大 view 的点击区域（由父 View 代理）
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
