/*
 * Stand-in for Alibaba Cloud's Conan event-report SDK (AlivcConan, not served by any registry):
 * analytics, kept only as the set-up call.
 */
package com.alivc.conan;

import android.content.Context;

public class AlivcConan {
    static Context context;

    public static void initSDKContext(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
