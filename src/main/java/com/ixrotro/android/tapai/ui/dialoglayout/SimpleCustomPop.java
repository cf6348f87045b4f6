/*
 * Shows a three-row menu popup in which each row calls one listener method and then closes the
 * popup. onCreatePopupView inflates the layout, binds the rows and builds the scale-and-fade
 * animators, and setUiBeforShow attaches the row handlers. show starts the grow animation from a
 * posted runnable, and dismiss plays the shrink animation before the real close in superDismiss.
 * All three steps are skipped while the hosting Activity is finishing.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
    private AnimatorSet showAnimator;
    private AnimatorSet dismissAnimator;
    private View contentView;
    /**
     * Chooses the pivot in resetAnimationState; false means scaling around the bottom centre.
     */
    private boolean compact;

    /**
     * Each method matches one row, in layout order.
     */
    public interface OnMenuItemClickListener {
        void onFirstItemClick();
        void onSecondItemClick();
        void onThirdItemClick();
    }

    @BindView(R.id.tvItem1)
    LinearLayout tvItem1;
    @BindView(R.id.tvItem2)
    LinearLayout tvItem2;
    @BindView(R.id.tvItem3)
    LinearLayout tvItem3;
    @BindView(R.id.pop_bg)
    LinearLayout pop_bg;
    private OnMenuItemClickListener menuItemListener;

    public SimpleCustomPop(Context context) {
        super(context);
    }

    /**
     * Must be set before any row is tapped, because the row handlers call the listener without a
     * null check.
     */
    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemListener = listener;
    }



    @Override
    public View onCreatePopupView() {
        contentView = View.inflate(mContext, R.layout.item_pop_up,null);
        ButterKnife.bind(this, contentView);
        getShowAnimator(contentView);
        getDismissAnimator(contentView);
        getWindow().setWindowAnimations(R.style.dialog_anima);
        return contentView;
    }
    /**
     * Example: with a measured width of 200 px, compact gives pivotX 168 and the top edge;
     * otherwise pivotX is 100 and pivotY is the bottom edge.
     */
    public void resetAnimationState(View view) {
        if (compact) {
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.84F);
            ViewHelper.setPivotY(view, 0);
        } else {
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight());
        }
    }
    /**
     * Built on the first call and reused: scaleX, scaleY and alpha go from 0 to 1 together over
     * 200 ms, targeting the first view passed in.
     */
    public AnimatorSet getShowAnimator(View view) {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
            showAnimator.setDuration(200L);
            showAnimator.playTogether(scaleX, scaleY, alpha);
        }
        return showAnimator;
    }

    /**
     * The mirror of the show set: 1 to 0 over 200 ms, with the same build-once rule.
     */
    public AnimatorSet getDismissAnimator(View view) {
        if (dismissAnimator == null) {
            dismissAnimator = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0);
            dismissAnimator.setDuration(200L);
            dismissAnimator.playTogether(scaleX, scaleY, alpha);
        }
        return dismissAnimator;
    }


    @Override
    public void setUiBeforShow() {
        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs first and dismiss second, so the callback happens while the
                // popup is still on screen.
                menuItemListener.onFirstItemClick();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                menuItemListener.onSecondItemClick();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                menuItemListener.onThirdItemClick();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void show() {
        // mContext is cast to Activity, so this popup must be created with an Activity context. A
        // finishing Activity gets no popup.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
            // Posting delays the grow animation to a later UI-thread turn after the popup is
            // attached, so the pivot uses real measured sizes.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (showAnimator != null) {
                        resetAnimationState(contentView);
                        showAnimator.start();
                    }
                }
            });
        }catch (Exception e){
            LogUtil.error("FlycoDialog",e);
        }
    }

    @Override
    public void dismiss() {
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (dismissAnimator != null) {
            resetAnimationState(contentView);
            // A second dismiss during the shrink returns here without starting it again or adding
            // another listener.
            if (dismissAnimator.isRunning()) {
                return;
            }
            dismissAnimator.start();
            // Either the end or the cancel of the shrink performs the real close. A listener is
            // registered each time dismiss reaches this point.
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    SimpleCustomPop.this.superDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    SimpleCustomPop.this.superDismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // Without an animator, the popup closes at once.
            superDismiss();
        }
    }

    @Override
    public void superDismiss() {
        // A close during Activity finish is skipped, and a failing base close is logged instead of
        // thrown.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.superDismiss();
        }catch (Exception e){
            LogUtil.error("FlycoDialog",e);
        }

    }
}
