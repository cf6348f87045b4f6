/*
 * Stand-in for the Pangle (Bytedance) ad SDK's entry point. Ad networks are not rebuilt: after
 * init with an app id, every load of a code id answers with plain ads (a view that says "广告"),
 * without an app id or code id it answers "no ad". Stand-in, not the SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static View plainAdView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight(200);
        return view;
    }
}
