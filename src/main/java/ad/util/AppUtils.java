package ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 是否为新安装（安装后未更新过）
     */
    public static boolean isInstalled(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi != null && pi.firstInstallTime == pi.lastUpdateTime;
    }
}
