/*
 * Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog:FlycoDialog_Lib, not served by any registry):
 * a Dialog that shows the view its subclass creates, sized by widthScale, with optional show/dismiss
 * animations.
 */
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    protected float mWidthScale = 1;
    protected float mHeightScale;
    protected int mGravity = Gravity.CENTER;
    protected View mOnCreateView;
    protected FrameLayout mLlTop;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private boolean dimEnabled = true;
    private boolean dismissing;
    private long autoDismissDelay;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /** The view the dialog shows. */
    public abstract View onCreateView();

    /** Called after the view is created and before the dialog is shown. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop = new FrameLayout(mContext);
        mOnCreateView = onCreateView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                mWidthScale > 0 ? (int) (mDisplayMetrics.widthPixels * mWidthScale) : ViewGroup.LayoutParams.WRAP_CONTENT,
                mHeightScale > 0 ? (int) (mDisplayMetrics.heightPixels * mHeightScale) : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = mGravity;
        mLlTop.addView(mOnCreateView, lp);
        setContentView(mLlTop, new ViewGroup.LayoutParams(mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(dimEnabled ? 0.5f : 0f);
        }
        mLlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canceledOnTouchOutside) {
                    dismiss();
                }
            }
        });
        mOnCreateView.setClickable(true);
    }

    private boolean canceledOnTouchOutside = true;

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforShow();
        if (showAnim != null) {
            showAnim.playOn(mOnCreateView);
        }
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet anim) {
        dismissAnim = anim;
        return (T) this;
    }

    /** How long an auto-dismissing dialog stays; nothing here turns auto-dismissing on. */
    @SuppressWarnings("unchecked")
    public T autoDismissDelay(long delay) {
        autoDismissDelay = delay;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean enabled) {
        dimEnabled = enabled;
        return (T) this;
    }

    /** Plays the dismiss animation, if any, then closes the dialog. */
    @Override
    public void dismiss() {
        if (dismissAnim == null || mOnCreateView == null || !isShowing()) {
            superDismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                superDismiss();
            }
        }).playOn(mOnCreateView);
    }

    /** Closes the dialog at once. */
    public void superDismiss() {
        super.dismiss();
    }
}
