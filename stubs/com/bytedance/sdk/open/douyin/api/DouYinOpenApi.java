/*
 * Stand-in for the Douyin open SDK's DouYinOpenApi (not served by any registry). There is no Douyin
 * app here: share() reports the share as done the way Douyin does, by starting the caller's entry
 * activity (request.mCallerLocalEntry) with the response in its intent; handleIntent(intent, handler)
 * reads that response back and hands it to the handler.
 */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public class DouYinOpenApi {
    private static final String EXTRA_TYPE = "douyin_resp_type";
    private static final String EXTRA_STATE = "douyin_resp_state";
    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    public boolean share(Share.Request request) {
        if (request.mMediaContent == null || request.mMediaContent.mMediaObject == null
                || request.mMediaContent.mMediaObject.mVideoPaths == null
                || request.mMediaContent.mMediaObject.mVideoPaths.isEmpty()) {
            return false;
        }
        Intent intent = new Intent().setClassName(activity, request.mCallerLocalEntry);
        intent.putExtra(EXTRA_TYPE, Share.TYPE);
        intent.putExtra(EXTRA_STATE, request.mState);
        activity.startActivity(intent);
        return true;
    }

    /** Hands the response carried by the intent to the handler; false when the intent carries none. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != Share.TYPE) {
            handler.onErrorIntent(intent);
            return false;
        }
        Share.Response response = new Share.Response();
        response.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(response);
        return true;
    }
}
