/*
 * Text view that reports itself focused whenever its ellipsize mode is marquee, so marquee
 * scrolling runs without the view holding real focus.
 */
package com.ixrotro.android.tapai.ui.custom.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // Any other ellipsize mode falls back to the real focus state.
        return getEllipsize() == TextUtils.TruncateAt.MARQUEE || super.isFocused();
    }
}
