/*
 * Image view that takes its width from the parent's measure spec and sets its height from the
 * drawable's aspect ratio, so the image fills the width without distortion; with no drawable, it
 * measures normally.
 */
package com.ixrotro.android.tapai.ui.custom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {

            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 400x300 drawable gives ceil(1080 * 300 / 400) = 810. ceil
            // rounds any fractional height up.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
