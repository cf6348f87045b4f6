/*
 * Provides a layout that places one 49dp image in its bottom-right corner, 16dp from each edge,
 * and reports taps on it through an optional callback. Every constructor funnels into initView.
 * show and hide only toggle the bar's own visibility.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReturnTopBar extends RelativeLayout {
    private int rightMargin = PixUtils.dp2px(16);
    private int bottomMargin = PixUtils.dp2px(16);
    private OnReturnTopClick returnTopListener;
    /**
     * Guards initView so the image is added at most once, since initView is public and can be
     * called again after construction.
     */
    private boolean initialized = false;

    public ReturnTopBar(Context context) {
        super(context);
        initView();
    }

    public ReturnTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReturnTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReturnTopBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        if (initialized) {
            return;
        }
        initialized = true;
        // dp2px converts density-independent units to pixels for the current screen; the same
        // conversion gives the size and both margins.
        int dimension49 = PixUtils.dp2px(49);
        LayoutParams layoutParams = new LayoutParams(dimension49, dimension49);
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.rightMargin = rightMargin;
        // Together the two rules pin the image to the parent's bottom-right corner.
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        ImageView imageView = new ImageView(getContext());
        addView(imageView, layoutParams);
        imageView.setImageResource(R.drawable.fanhui);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap with no callback set is still passed to the analytics helper below.
                if (returnTopListener != null) {
                    returnTopListener.onReturnTop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnReturnTopClick(OnReturnTopClick returnTopListener) {
        this.returnTopListener = returnTopListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the bar's layout space, so surrounding views do not shift when it hides.
        setVisibility(INVISIBLE);
    }

    public interface OnReturnTopClick {
        void onReturnTop();
    }
}
