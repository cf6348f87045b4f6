/*
 * Shows a popup with two checkboxes and a confirm button, and reports on close which boxes the
 * user toggled. onCreatePopupView binds the views and builds the scale-and-fade animators. After
 * that, the caller records starting states with setCheckStates and may hide the second row with
 * setPosterItemVisible. setUiBeforShow attaches the click and check handlers. show plays the grow
 * animation from a posted runnable, while dismiss plays the shrink animation, closes through
 * superDismiss and compares current checkbox states with the recorded ones to choose one listener
 * callback.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ShieldCustomPop  extends BasePopup<ShieldCustomPop> {
    /**
     * Both sets are created once and then reused. show skips its animation when showAnimator is
     * null, and dismiss closes immediately when dismissAnimator is null.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet dismissAnimator;
    private View contentView;
    /**
     * When true, both animations scale around a point near the top-right instead of the bottom
     * centre; see resetAnimationState.
     */
    private boolean compact;
    private OnMenuItemClickListener menuItemListener;

    @BindView(R.id.shield_pop)
    LinearLayout shield_pop;
    @BindView(R.id.tv_item_user)
    LinearLayout tv_item_user;
    @BindView(R.id.tv_item_poster)
    LinearLayout tv_item_poster;
    @BindView(R.id.cb_user_check)
    CheckBox cb_user_check;
    @BindView(R.id.cb_poster_check)
    CheckBox cb_poster_check;
    @BindView(R.id.item_ok)
    RoundTextView item_ok;
    @BindView(R.id.cb_user_text)
    TextView cb_user_text;
    @BindView(R.id.cb_poster_text)
    TextView cb_poster_text;
    /**
     * Keys into initialStates, which stores each box's starting state as the string "true" or
     * "false".
     */
    private String userCheckKey = "isCheckUser";
    private  String posterCheckKey = "isCheckPoster";
    /**
     * Filled only by setCheckStates. A missing key reads as null, which never equals "true" or
     * "false", so a box with no recorded state counts as changed at dismiss.
     */
    private Map<String, String> initialStates = new HashMap<>();

    /**
     * At most one of these methods fires per dismiss, chosen by notifyCheckChanged, and only when
     * some box differs from its recorded state.
     */
    public interface OnMenuItemClickListener {
        // Poster item hidden, user check changed
        void onUserCheckChanged(boolean userCheck);

        void onBothChecksChanged(boolean userCheck, boolean posterCheck);

        void onOnlyUserCheckChanged(boolean userCheck, boolean posterCheck);

        void onOnlyPosterCheckChanged(boolean userCheck, boolean posterCheck);
    }

    public void setShieldBackground(int backgroundRes) {
        // The bound views stay null until onCreatePopupView runs, so this and the other setters do
        // nothing before then.
        if (shield_pop != null) {
            shield_pop.setBackgroundResource(backgroundRes);
        }
    }

    public void setPosterItemVisible(boolean visible) {
        if (visible) {
            if (tv_item_poster != null) {
                tv_item_poster.setVisibility(View.VISIBLE);
                // The container gets a taller fixed height while the poster row shows. The hidden
                // branch below sets a shorter one.
                LinearLayout.LayoutParams shieldParams = (LinearLayout.LayoutParams) shield_pop.getLayoutParams();
                shieldParams.height = PixUtils.dp2px(137);
                shield_pop.setLayoutParams(shieldParams);

            }
        } else {
            if (tv_item_poster != null) {
                tv_item_poster.setVisibility(View.GONE);
                LinearLayout.LayoutParams shieldParams = (LinearLayout.LayoutParams) shield_pop.getLayoutParams();
                shieldParams.height = PixUtils.dp2px(99);
                shield_pop.setLayoutParams(shieldParams);
            }
        }
    }

    public ShieldCustomPop(Context context) {
        super(context);
    }

    public void setCheckStates(boolean isCheck1, boolean isCheck2) {
        if (cb_user_check != null) {
            cb_user_check.setChecked(isCheck1);
            // Stored as a string so notifyCheckChanged can compare it with the later isChecked
            // value. Calling this again replaces the baseline.
            initialStates.put(userCheckKey, String.valueOf(isCheck1));
        }
        if (cb_poster_check != null) {
            cb_poster_check.setChecked(isCheck2);
            initialStates.put(posterCheckKey, String.valueOf(isCheck2));
        }
    }

    @Override
    public View onCreatePopupView() {
        contentView = View.inflate(mContext, R.layout.item_shield_pop, null);
        ButterKnife.bind(this, contentView);
        // Building both animators here fixes contentView as their target, because the getters
        // never rebuild a set once it exists.
        getShowAnimator(contentView);
        getDismissAnimator(contentView);
        // Adds a window-level animation style on top of the view animators.
        if (getWindow() != null) getWindow().setWindowAnimations(R.style.dialog_anima);
        return contentView;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Moves the scaling pivot to fit the layout. For example, with a measured width of 300 px,
     * compact gives pivotX 252 and the top edge; otherwise pivotX is 150 and pivotY is the bottom
     * edge. Measured sizes are zero before the first measure.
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
     * Built on the first call only: scaleX, scaleY and alpha run together from 0 to 1 over 200 ms.
     * The view argument matters only on that first call.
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
     * The mirror of the show set: scaleX, scaleY and alpha run from 1 to 0 over 200 ms, with the
     * same build-once rule.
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
        // The confirm button only calls dismiss, and dismiss is where check changes get reported.
        item_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cb_user_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label colour follows the box: fully opaque when checked, more transparent
                // when unchecked.
                if (isChecked) {
                    cb_user_text.setTextColor(Color.parseColor("#FFFFFFFF"));
                } else {
                    cb_user_text.setTextColor(Color.parseColor("#80FFFFFF"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cb_poster_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_poster_text.setTextColor(Color.parseColor("#FFFFFFFF"));
                } else {
                    cb_poster_text.setTextColor(Color.parseColor("#80FFFFFF"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Enlarges each checkbox's tap area beyond its own bounds by these dp amounts, so taps
        // close to a small box still toggle it.
        ViewUtils.expandTouchArea(cb_user_check,PixUtils.dp2px(10),PixUtils.dp2px(10),PixUtils.dp2px(20),PixUtils.dp2px(30));
        ViewUtils.expandTouchArea(cb_poster_check,PixUtils.dp2px(10),PixUtils.dp2px(10),PixUtils.dp2px(20),PixUtils.dp2px(30));
    }
    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemListener = listener;
    }


    @Override
    public void show() {
        // mContext is cast to Activity, so this popup needs an Activity context. Nothing is shown
        // while that Activity is finishing.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
            // Posting runs the grow animation on a later turn of the UI thread, once the view has
            // been attached, so the pivot comes from real measured sizes.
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
            LogUtil.error("ShieldCustomPop",e);
        }
    }

    @Override
    public void dismiss() {
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (dismissAnimator != null) {
            resetAnimationState(contentView);
            // A dismiss that arrives while the shrink is still running returns here, before
            // notifyCheckChanged, so a double tap reports changes only once.
            if (dismissAnimator.isRunning()) {
                return;
            }
            // Clearing listeners left by earlier dismiss calls keeps the reused set from firing
            // several superDismiss callbacks.
            dismissAnimator.removeAllListeners();
            dismissAnimator.start();
            // The listener is added after start but still receives the end or cancel of this run,
            // and either one performs the real close.
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ShieldCustomPop.this.superDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    ShieldCustomPop.this.superDismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            superDismiss();
        }
        // Runs right after the shrink starts, so the listener hears about changes before the popup
        // has actually closed. It also runs on the path without an animator.
        notifyCheckChanged();
    }

    @Override
    public void superDismiss() {
        // Uses the same Activity guard as show. If the base close fails, the error is logged
        // instead of thrown.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.superDismiss();
        }catch (Exception e){
            LogUtil.error("ShieldCustomPop",e);
        }

    }

    private void notifyCheckChanged() {
        // Example: recorded user true and poster false, current user false and poster false. Only
        // the user box has changed, so with the poster row visible onOnlyUserCheckChanged(false,
        // false) fires, and with it gone onUserCheckChanged(false) fires.
        boolean hasUserCheckChanged = !String.valueOf(cb_user_check.isChecked()).equals(initialStates.get(userCheckKey));
        boolean hasPosterCheckChanged = !String.valueOf(cb_poster_check.isChecked()).equals(initialStates.get(posterCheckKey));

        // With the poster row visible, the callback matching whichever boxes changed is fired.
        // Nothing fires when neither box changed.
        if (menuItemListener != null && cb_user_check != null && cb_poster_check != null && (tv_item_poster.getVisibility() == View.VISIBLE)
                && (hasPosterCheckChanged || hasUserCheckChanged)) {
            if (hasUserCheckChanged && hasPosterCheckChanged) {
                menuItemListener.onBothChecksChanged(cb_user_check.isChecked(), cb_poster_check.isChecked());
            } else if (hasUserCheckChanged) {
                menuItemListener.onOnlyUserCheckChanged(cb_user_check.isChecked(), cb_poster_check.isChecked());
            } else {
                menuItemListener.onOnlyPosterCheckChanged(cb_user_check.isChecked(), cb_poster_check.isChecked());
            }
            LogUtil.error("ShieldCustomPop","tv_item_poster.getVisibility() == View.VISIBLE");
        } else if (menuItemListener != null && cb_user_check != null && cb_poster_check != null && (tv_item_poster.getVisibility() == View.GONE)
                && hasUserCheckChanged) {
            // With the poster row GONE, only the user box matters. An INVISIBLE row matches
            // neither branch, so no callback fires.
            menuItemListener.onUserCheckChanged(cb_user_check.isChecked());
            LogUtil.error("ShieldCustomPop","tv_item_poster.getVisibility() == View.Gone");

        }
    }


}
