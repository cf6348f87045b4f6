/*
 * Stand-in for Tencent Bugly's Beta (hot-fix and upgrade, not served by any registry): holds the
 * settings the app makes; no patch is ever received, so the listener is never called.
 */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canNotifyUserRestart;
    public static boolean canAutoPatch;
    public static BetaPatchListener betaPatchListener;

    public static void installTinker() {
    }

    public static void cleanTinkerPatch(boolean cleanWhenRestart) {
    }
}
