package com.rd.recorder.utils;

import android.util.Log;

/**
 * 录制模块日志
 */
public class DebugLog {
    private static final String TAG = "Recorder";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Exception e) {
        Log.d(TAG, String.valueOf(e));
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
