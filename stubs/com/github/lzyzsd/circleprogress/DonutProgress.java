/*
 * Stand-in for the circleprogress library's DonutProgress (com.github.lzyzsd:circleprogress), which
 * no registry serves: a ring that fills as the progress nears the maximum, drawn by the app
 * library's CircleProgressBar. Only the members the app calls.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;

public class DonutProgress extends CircleProgressBar {
    private int max = 100;

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress * 100 / max));
    }
}
