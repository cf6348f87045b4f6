/*
 * Stand-in for Tencent GDT's SplashAD (com.qq.e.union, not served by any registry). There is no ad
 * network here: every fetch answers "no ad" through the listener, so the splash page goes on.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;
    private final Map<String, Object> ext = new HashMap<>();

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        listener.onNoAD(new AdError(1, "no ad"));
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
