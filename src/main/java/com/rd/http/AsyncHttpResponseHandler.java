package com.rd.http;

import android.os.Looper;

/**
 * 异步请求的结果回调，在构造时给定的线程上执行
 */
public abstract class AsyncHttpResponseHandler {
    /**
     * 回调所在线程
     */
    protected final Looper looper;

    public AsyncHttpResponseHandler(Looper looper) {
        this.looper = looper;
    }

    public void onStart() {
    }

    public abstract void onSuccess(String result);
}
