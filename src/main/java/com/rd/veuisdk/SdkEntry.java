package com.rd.veuisdk;

import android.content.Context;
import android.util.Log;

import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InitializeException;

/**
 * 视频编辑SDK入口：初始化编辑内核与工作目录
 */
public class SdkEntry {
    private static final String TAG = "SdkEntry";
    private static boolean debugLog;
    private static String rootDir;

    /**
     * 初始化结果回调
     */
    public interface InitCallback {
        void onInitialized(boolean success);
    }

    public static void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    /**
     * @param rootDir   SDK工作目录
     * @param appKey    App Key
     * @param appSecret App Secret
     * @param callback  可为null
     */
    public static void initialize(Context context, String rootDir, String appKey, String appSecret,
                                  InitCallback callback) {
        SdkEntry.rootDir = rootDir;
        try {
            RdVECore.initialize(context.getApplicationContext(), rootDir, appKey, appSecret, debugLog);
        } catch (InitializeException e) {
            Log.e(TAG, "initialize: " + e.getMessage());
        }
        if (callback != null) {
            callback.onInitialized(isInitialized());
        }
    }

    public static boolean isInitialized() {
        return RdVECore.isInitialized();
    }

    /**
     * @return initialize传入的工作目录
     */
    public static String getRootDir() {
        return rootDir;
    }
}
