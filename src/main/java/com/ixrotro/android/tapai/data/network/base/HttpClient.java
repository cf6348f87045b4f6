package com.ixrotro.android.tapai.data.network.base;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Retrofit用的OkHttpClient：共用FANOkHtppWrapper的连接池和超时，加上请求头和日志拦截器
 */
public class HttpClient {
    private static OkHttpClient okHttpClient;
    private final Interceptor headerInterceptor;

    public HttpClient() {
        this(new HeaderInterceptor());
    }

    public HttpClient(Interceptor headerInterceptor) {
        this.headerInterceptor = headerInterceptor;
    }

    public static void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public OkHttpClient build() {
        OkHttpClient.Builder builder = okHttpClient != null ? okHttpClient.newBuilder() : new OkHttpClient.Builder();
        return builder.addInterceptor(headerInterceptor)
                .addInterceptor(new LoggingInterceptor(new LoggerImpl()))
                .build();
    }
}
