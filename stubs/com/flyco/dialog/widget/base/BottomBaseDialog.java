/*
 * Stand-in for FlycoDialog's BottomBaseDialog (not served by any registry): a BaseDialog shown at the
 * bottom of the screen at full width.
 */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        mGravity = Gravity.BOTTOM;
    }
}
