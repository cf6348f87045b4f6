/*
 * Stand-in for Tencent GDT's SplashAD (com.qq.e.union, not served by any registry). Ad networks are
 * not rebuilt: without a placement id the fetch answers "no ad"; with one it shows a plain ad
 * saying "广告" in the container, counts down five seconds on the skip view's listener (a tap on the
 * ad reports a click) and then reports it dismissed. Stand-in, not the SDK.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Map<String, Object> ext = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad"));
            return;
        }
        listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.DKGRAY);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
        for (int left = 5; left >= 0; left--) {
            final long millis = left * 1000L;
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    if (millis > 0) {
                        listener.onADTick(millis);
                    } else {
                        listener.onADDismissed();
                    }
                }
            }, 5000 - millis);
        }
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
