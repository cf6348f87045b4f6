/*
 * LinearLayout whose rounded background and shape options come from a RoundViewDelegate built from
 * the XML attributes. Measuring can force a square, and each layout pass refreshes the corner
 * radius or background.
 */
package com.ixrotro.android.tapai.ui.custom.autoLayoutWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.flyco.roundview.RoundViewDelegate;

public class RoundAutoLinearLayoutNew extends LinearLayout {
    private RoundViewDelegate delegate;

    public RoundAutoLinearLayoutNew(Context context) {
        this(context, null);
    }

    public RoundAutoLinearLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Squaring applies only once the view already has a size, so the first measure is normal.
        // After that, 120x80 becomes exactly 120x120, ignoring the parent's constraints.
        if (delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0) {
            int w = Math.max(getWidth(), getHeight());
            int measureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate.isRadiusHalfHeight()) {
            // Half the height gives pill-shaped ends; integer division means a height of 81 gives
            // a radius of 40.
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            // Otherwise the delegate applies its background using the radius it was configured
            // with.
            delegate.setBgSelector();
        }
    }
}
