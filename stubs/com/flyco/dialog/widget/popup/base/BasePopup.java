/*
 * Stand-in for FlycoDialog's BasePopup (not served by any registry): a dialog shown next to an anchor
 * view, at the given gravity (Gravity.TOP above it, otherwise below) and offset.
 */
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {
    protected View mAnchorView;
    protected int mPopupGravity = Gravity.BOTTOM;
    protected float mOffsetX;
    protected float mOffsetY;
    protected boolean mAlignCenter;

    public BasePopup(Context context) {
        super(context);
        widthScale(0);
    }

    /** The view the popup shows. */
    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        mPopupGravity = gravity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T offset(float x, float y) {
        mOffsetX = x;
        mOffsetY = y;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T alignCenter(boolean alignCenter) {
        mAlignCenter = alignCenter;
        return (T) this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window == null || mAnchorView == null) {
            return;
        }
        int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = location[0] + (int) mOffsetX + (mAlignCenter ? mAnchorView.getWidth() / 2 : 0);
        lp.y = (mPopupGravity == Gravity.TOP ? location[1] - mOnCreateView.getMeasuredHeight()
                : location[1] + mAnchorView.getHeight()) + (int) mOffsetY;
        window.setAttributes(lp);
    }
}
