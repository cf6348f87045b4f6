/*
 * Stand-in for the engine maker's live-streaming cloud service (com.rd.auth.LiveUtils), which
 * can't be had. It registers nothing, has no upload address to give (the handler is never
 * answered) and uploads nothing.
 */
package com.rd.auth;

import android.content.Context;

import com.rd.http.AsyncHttpResponseHandler;

public class LiveUtils {

    public static void initApp(Context context, String appKey, String appSecret) {
    }

    public static void initDeviceinfo(Context context) {
    }

    public static long getDeviceInfo() {
        return 0;
    }

    public static void getuploadpath(AsyncHttpResponseHandler handler, String liveKey) {
    }

    /**
     * @return 服务端结果，没有服务时为null
     */
    public static String postFile(String url, String filePath, String liveKey) {
        return null;
    }

    public static void setLiveEnd(String liveKey) {
    }

    public static void setLivePausing(String liveKey) {
    }

    public static void setReconnection(String liveKey) {
    }
}
