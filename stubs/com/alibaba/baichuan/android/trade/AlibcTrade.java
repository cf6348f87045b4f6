/*
 * Stand-in for Alibaba Baichuan's AlibcTrade (not served by any registry). Trading is an outside
 * service that is not rebuilt: no Taobao or Tmall client is reached, so show() answers the caller's
 * callback with a failure (no trade is made) and returns that code.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;

import java.util.Map;

public class AlibcTrade {
    public static final int NO_CLIENT = -1;

    public static int show(Activity activity, AlibcDetailPage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        callback.onFailure(NO_CLIENT, "no " + showParams.getClientType() + " client for item " + page.itemId);
        return NO_CLIENT;
    }
}
