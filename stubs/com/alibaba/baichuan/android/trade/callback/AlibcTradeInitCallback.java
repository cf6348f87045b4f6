/*
 * Stand-in for Alibaba Baichuan's AlibcTradeInitCallback (not served by any registry).
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
