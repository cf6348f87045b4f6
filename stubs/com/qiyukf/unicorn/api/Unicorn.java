/*
 * Stand-in for Qiyu's Unicorn customer-service SDK (not served by any registry): initialisation
 * keeps its options; there is no service to talk to.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    static YSFOptions options;
    static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    /** Ends the visitor's customer-service session (this stand-in keeps none). */
    public static void logout() {
    }
}
