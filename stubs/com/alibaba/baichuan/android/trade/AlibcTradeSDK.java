/*
 * Stand-in for Alibaba Baichuan's AlibcTradeSDK (not served by any registry): initialisation
 * succeeds locally and the Taoke settings are kept; no trade is ever made.
 */
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;

public class AlibcTradeSDK {
    static AlibcTaokeParams taokeParams;
    static boolean syncForTaoke;

    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }
}
