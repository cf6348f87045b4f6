package ad.util;

import android.app.Activity;

public class ActivityChecker {

    /**
     * activity 未结束且未销毁
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
