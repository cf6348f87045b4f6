package com.ixrotro.android.tapai.ui.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可以用手指拖动位置（不超出父 View）的 LinearLayout
 */
public class DragLinearLayout extends LinearLayout {
    private float lastX;
    private float lastY;

    public DragLinearLayout(Context context) {
        super(context);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                float x = getTranslationX() + dx;
                float y = getTranslationY() + dy;
                if (parent != null) {
                    x = Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight()));
                    y = Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom()));
                }
                setTranslationX(x);
                setTranslationY(y);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
