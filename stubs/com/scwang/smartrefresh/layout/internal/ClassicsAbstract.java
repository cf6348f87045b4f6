/*
 * Stand-in for SmartRefreshLayout's classic header/footer base (not served by any registry): a row with
 * a spinner and a title text that follows the layout's state.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsAbstract<T extends ClassicsAbstract<T>> extends LinearLayout {
    protected final TextView titleText;
    protected final ImageView progressView;
    protected final ProgressDrawable progressDrawable = new ProgressDrawable();
    protected int finishDuration = 500;

    public ClassicsAbstract(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressView = new ImageView(context);
        progressView.setImageDrawable(progressDrawable);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(progressView, new LayoutParams(size, size));
        titleText = new TextView(context);
        titleText.setTextColor(0xff666666);
        addView(titleText);
    }

    /** The title for a state, or null to keep the current one. */
    protected abstract String titleFor(RefreshState state);

    public View getView() {
        return this;
    }

    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        String title = titleFor(newState);
        if (title != null) {
            titleText.setText(title);
        }
        boolean busy = newState == RefreshState.Refreshing || newState == RefreshState.Loading;
        progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
        if (busy) {
            progressDrawable.start();
        } else {
            progressDrawable.stop();
        }
    }

    @SuppressWarnings("unchecked")
    public T setTextSizeTitle(float sizeSp) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDrawableSize(float sizeDp) {
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
        progressView.setLayoutParams(new LayoutParams(size, size));
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDrawableMarginRight(float dp) {
        return setDrawableMarginRightPx((int) (dp * getResources().getDisplayMetrics().density));
    }

    @SuppressWarnings("unchecked")
    public T setDrawableMarginRightPx(int px) {
        LayoutParams lp = (LayoutParams) progressView.getLayoutParams();
        lp.rightMargin = px;
        progressView.setLayoutParams(lp);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAccentColorId(int colorId) {
        int color = getResources().getColor(colorId);
        titleText.setTextColor(color);
        progressDrawable.setColor(color);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setFinishDuration(int millis) {
        finishDuration = millis;
        return (T) this;
    }
}
