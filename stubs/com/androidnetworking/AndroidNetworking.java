/*
 * Stand-in for Fast Android Networking (com.androidnetworking, not served by a registry): only the
 * members the app calls; OkHttp (the client the app hands to AndroidNetworking.initialize) does the work.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client = new OkHttpClient();
    private static HttpLoggingInterceptor.Level logLevel;
    private static final Map<Object, List<Call>> calls = new HashMap<>();

    private AndroidNetworking() {
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
        if (logLevel != null) enableLogging(logLevel);
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        logLevel = level;
        client = client.newBuilder().addInterceptor(new okhttp3.logging.HttpLoggingInterceptor()
                .setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()))).build();
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder("POST", url);
    }

    public static ANRequest.PostRequestBuilder put(String url) {
        return new ANRequest.PostRequestBuilder("PUT", url);
    }

    public static ANRequest.PostRequestBuilder patch(String url) {
        return new ANRequest.PostRequestBuilder("PATCH", url);
    }

    public static ANRequest.PostRequestBuilder delete(String url) {
        return new ANRequest.PostRequestBuilder("DELETE", url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels the running requests of that tag; they answer nothing more. */
    public static void cancel(Object tag) {
        List<Call> running;
        synchronized (calls) {
            running = calls.remove(tag);
        }
        if (running != null) {
            for (Call call : running) call.cancel();
        }
    }

    /** Starts a call on the shared client, remembered under its tag until it ends. */
    public static Call newCall(okhttp3.Request request, Object tag) {
        Call call = client.newCall(request);
        synchronized (calls) {
            List<Call> list = calls.get(tag);
            if (list == null) calls.put(tag, list = new ArrayList<>());
            list.add(call);
        }
        return call;
    }

    public static void done(Call call, Object tag) {
        synchronized (calls) {
            List<Call> list = calls.get(tag);
            if (list != null && list.remove(call) && list.isEmpty()) calls.remove(tag);
        }
    }
}
