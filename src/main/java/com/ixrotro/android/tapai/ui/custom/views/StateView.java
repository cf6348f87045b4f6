/*
 * Overlays a content area with a loading spinner, an empty panel, an error panel, or nothing,
 * according to a State value. setState, setStateWithTip and setStateWithImage all pass through to
 * applyState. applyState records the state and toggles the three panels and the view's own
 * visibility. The retry text view reports clicks to an OnRetryListener only while the current
 * state is error.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StateView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout emptyLayout;
    private ImageView emptyIv;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView emptyTipTv;
    private TextView errorTipTv;
    private TextView refreshTv;
    private ImageView loadingIv;

    /**
     * Animated only in the loading state; every other branch of applyState stops it.
     */
    private ProgressDrawable progressDrawable;
    public enum State {
        loading, error, done, empty
    }
    /**
     * Written by applyState before the panels change, and read by onClick to decide whether a
     * retry is allowed.
     */
    private State currentState;
    private OnRetryListener retryListener;

    public StateView(Context context) {
        super(context);
        initView(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The null check on loadingIv makes inflation happen only once. The layout is inflated into
     * this view, and construction ends in the loading state.
     */
    private void initView(Context context) {
        if (loadingIv == null) {
            LayoutInflater.from(context).inflate(R.layout.layout_ui_state, this);
            emptyLayout = (LinearLayout) findViewById(R.id.empty);
            emptyIv = (ImageView) findViewById(R.id.uiState_ivEmptyData);
            loadingLayout = (LinearLayout) findViewById(R.id.loading);
            errorLayout = (LinearLayout) findViewById(R.id.error);
            emptyTipTv = (TextView) findViewById(R.id.tv_empty_tip);
            errorTipTv = (TextView) findViewById(R.id.tv_error_tip);
            refreshTv = (TextView) findViewById(R.id.tv_refresh);
            loadingIv = (ImageView) findViewById(R.id.iv_loading);
            progressDrawable = new ProgressDrawable();
            progressDrawable.setColor(0xff666666);
            refreshTv.setOnClickListener(this);
            loadingIv.setImageDrawable(progressDrawable);
            setState(State.loading);
        }
    }

    /**
     * Shorthand for no tip and image id 0, which leaves the previous text and image in place.
     */
    public void setState(State state) {
        setStateWithTip(state, null);
    }

    public void setStateWithTip(State state, String tip) {
        setStateWithImage(state, tip, 0);
    }

    public void setStateWithImage(State state, String tip, int ivId) {
        applyState(state, tip, null, ivId);
    }

    /**
     * A null state throws a NullPointerException at the switch, after currentState has already
     * been set to null.
     */
    public void applyState(State state, String tip, String tipColor, int ivId) {
        currentState = state;
        switch (state) {
            case loading:
                progressDrawable.start();
                setVisibility(VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(GONE);
                break;
            case empty:
                progressDrawable.stop();
                setVisibility(VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // Only a positive resource id replaces the empty image; 0 or a negative id keeps
                // the image shown before.
                if(ivId != 0){
                    if(ivId>0){
                        emptyIv.setImageResource(ivId);
                    }
                }
                errorLayout.setVisibility(GONE);
                // A null or empty tip keeps the previous text, so a tip set earlier stays visible
                // in later empty states.
                if (!TextUtils.isEmpty(tip)) {
                    emptyTipTv.setText(tip);
                }
                if (!TextUtils.isEmpty(tipColor)) {
                    // Color.parseColor throws IllegalArgumentException for a string it does not
                    // recognise.
                    emptyTipTv.setTextColor(Color.parseColor(tipColor));
                }
                break;
            case error:
                progressDrawable.stop();
                setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(tip)) {
                    errorTipTv.setText(tip);
                }
                break;
            case done:
                progressDrawable.stop();
                // Hides the whole view and leaves the child panels' visibilities as they were.
                // Each visible state sets all three again.
                setVisibility(GONE);
                break;

            default:
                progressDrawable.stop();
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Replaces the empty panel's children, so emptyIv and emptyTipTv leave the layout. Later image
     * or tip updates in applyState go to views that are no longer shown.
     */
    public void setEmptyView(View view) {
        emptyLayout.removeAllViews();
        emptyLayout.addView(view);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks outside the error state are ignored, so a retry cannot start while loading.
        if (retryListener != null && currentState==State.error) {
            retryListener.onRetry();
        }
        // Every click is reported to the Sensors Data auto-track helper, whether or not a retry
        // was triggered.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    public interface OnRetryListener {
        void onRetry();
    }
}
