/*
 * Stand-in for Qiyu's Unicorn customer-service SDK (not served by any registry): initialisation
 * keeps its options, the visitor's user info and the opened consult session are kept here; there
 * is no service to talk to.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    static YSFOptions options;
    static UnicornImageLoader imageLoader;
    static YSFUserInfo userInfo;
    static String sessionTitle;
    static ConsultSource sessionSource;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    /** Ends the visitor's customer-service session. */
    public static void logout() {
        userInfo = null;
        sessionTitle = null;
        sessionSource = null;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    /** Opens the consult session (kept here; no service screen is shown). */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        sessionTitle = title;
        sessionSource = source;
    }

    public static void clearCache() {
        sessionTitle = null;
        sessionSource = null;
    }

    /** The visitor info last set (null when none). */
    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    /** The source of the consult session last opened (null when none). */
    public static ConsultSource getSessionSource() {
        return sessionSource;
    }
}
