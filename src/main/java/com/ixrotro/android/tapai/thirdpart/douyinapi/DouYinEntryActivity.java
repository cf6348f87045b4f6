/*
 * Receives results sent back from the DouYin open SDK. onCreate builds the DouYinOpenApi object
 * and passes it the launching intent, with this activity as handler, so the SDK can call back
 * onResp, onReq or onErrorIntent.
 */
package com.ixrotro.android.tapai.thirdpart.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import org.greenrobot.eventbus.EventBus;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 4: 分享结果, 2: 授权结果
        if (baseResp.getType() == Share.TYPE) {
            // The whole response is handed to EventBus.getDefault().post and the activity closes.
            EventBus.getDefault().post(baseResp);
            finish();
        } else if (baseResp.getType() == 2){
            // The cast relies on the type check above, and the toast appears only when
            // baseResp.isSuccess() returns true.
            Authorization.Response authorizeResp = (Authorization.Response)baseResp;
            if (baseResp.isSuccess()) {
                Toast.makeText(this, "\u6388\u6743\u6210\u529f\uff0c\u83b7\u5f97\u6743\u9650\uff1a" + authorizeResp.grantedPermissions, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        Toast.makeText(this, "Intent\u51fa\u9519", Toast.LENGTH_LONG).show();
    }
}
