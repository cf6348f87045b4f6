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
import android.widget.FrameLayout;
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

    /**
     * A plain ad: a grey panel saying "广告", with a "×" in its corner that runs onClose.
     */
    static View plainAdView(Context context, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.LTGRAY);
        frame.setMinimumHeight(200);
        TextView text = new TextView(context);
        text.setText("广告");
        text.setTextColor(Color.DKGRAY);
        frame.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(onClose);
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return frame;
    }
}
