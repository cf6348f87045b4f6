package com.ixrotro.lib.ui.matise.internal.utils;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * How many columns of about gridExpectedSize pixels fit the screen width, at least one.
     */
    public static int spanCount(Context context, int gridExpectedSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int count = Math.round(screenWidth / (float) gridExpectedSize);
        return count < 1 ? 1 : count;
    }
}
