/*
 * Stand-in for MagicWindow's Session (mLink SDK, not served by any registry): the page life-cycle
 * hooks the app calls; it records and sends nothing.
 */
package cn.magicwindow;

import android.app.Activity;

public class Session {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onKillProcess() {
    }
}
