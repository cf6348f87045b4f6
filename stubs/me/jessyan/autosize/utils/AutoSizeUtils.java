/*
 * Stand-in for AndroidAutoSize's AutoSizeUtils (not served by any registry): a design-draft "mm" is one
 * design-width unit, so mm2px scales it by screen width / design width.
 */
package me.jessyan.autosize.utils;

import android.content.Context;

import me.jessyan.autosize.AutoSizeConfig;

public class AutoSizeUtils {

    public static int mm2px(Context context, float value) {
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(value * screenWidth / AutoSizeConfig.getInstance().getDesignWidthInDp(context));
    }
}
