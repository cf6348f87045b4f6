/*
 * Stand-in for Sensors Analytics' SensorsDataAPI (com.sensorsdata.analytics.android:SensorsAnalyticsSDK),
 * which no registry serves. Analytics are not rebuilt: events are written to the log and kept in memory.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance = new SensorsDataAPI();
    private final List<AutoTrackEventType> autoTrackEvents = new ArrayList<>();
    private final Map<String, Long> timers = new HashMap<>();
    private final JSONObject superProperties = new JSONObject();

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK
    }

    public static SensorsDataAPI sharedInstance() {
        return instance;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return instance;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        Log.d(TAG, "start, server: " + options.serverUrl);
    }

    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, "track " + eventName + " " + properties + " super " + superProperties);
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void trackTimerBegin(String eventName) {
        timers.put(eventName, SystemClock.elapsedRealtime());
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
        Long begin = timers.remove(eventName);
        Log.d(TAG, "track " + eventName + " " + properties + " duration "
                + (begin == null ? 0 : SystemClock.elapsedRealtime() - begin) + "ms");
    }

    public void profileSet(JSONObject properties) {
        Log.d(TAG, "profileSet " + properties);
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "registerSuperProperties", e);
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrackEvents.addAll(eventTypes);
    }

    public void enableHeatMap() {
    }

    public void enableAppHeatMapConfirmDialog(boolean enable) {
    }
}
