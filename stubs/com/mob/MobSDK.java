/*
 * Stand-in for MobSDK (com.mob, not served by any registry): keeps the context ShareSDK's platforms use.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
