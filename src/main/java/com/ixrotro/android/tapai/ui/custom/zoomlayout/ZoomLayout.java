package com.ixrotro.android.tapai.ui.custom.zoomlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可缩放布局：its content zooms with two fingers (1 to 3 times) and moves with one finger while
 * zoomed, staying inside the layout. Taps still reach the content.
 */
public class ZoomLayout extends FrameLayout {
    private static final float MAX_ZOOM = 3f;
    private float mCurrentZoom = 1f;
    private float offsetX;
    private float offsetY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(mCurrentZoom * detector.getScaleFactor(), offsetX, offsetY);
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                setZoom(mCurrentZoom, offsetX - dx, offsetY - dy);
                return true;
            }
        });
    }

    public float getmCurrentZoom() {
        return mCurrentZoom;
    }

    /**
     * Shows the content at the zoom, moved by (x, y) from the centred place, as far as it stays
     * inside the layout.
     */
    public void setZoom(float zoom, float x, float y) {
        mCurrentZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        float maxX = getWidth() * (mCurrentZoom - 1) / 2;
        float maxY = getHeight() * (mCurrentZoom - 1) / 2;
        offsetX = Math.max(-maxX, Math.min(maxX, x));
        offsetY = Math.max(-maxY, Math.min(maxY, y));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(mCurrentZoom);
            child.setScaleY(mCurrentZoom);
            child.setTranslationX(offsetX);
            child.setTranslationY(offsetY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        if (mCurrentZoom > 1f && getParent() != null) {
            dragDetector.onTouchEvent(ev);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        float maxY = getHeight() * (mCurrentZoom - 1) / 2;
        return direction < 0 ? offsetY < maxY : offsetY > -maxY;
    }
}
