package com.ixrotro.android.tapai.ui.custom.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 心情录制页的提示文字
 */
public class DynamicTextView extends AppCompatTextView {

    public DynamicTextView(Context context) {
        super(context);
    }

    public DynamicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
