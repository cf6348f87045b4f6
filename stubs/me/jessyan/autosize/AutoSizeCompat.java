/*
 * Stand-in for AndroidAutoSize's AutoSizeCompat (not served by any registry): sets the "mm" scale of the
 * given resources (xdpi) so that one design unit is screen width / design width pixels.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {

    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (resources == null) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int designWidth = AutoSizeConfig.getInstance().designWidthInDp > 0 ? AutoSizeConfig.getInstance().designWidthInDp : 360;
        metrics.xdpi = metrics.widthPixels * 25.4f / designWidth;
    }
}
