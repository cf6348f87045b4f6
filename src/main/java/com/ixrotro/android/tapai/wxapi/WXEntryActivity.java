package com.ixrotro.android.tapai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调入口(登录、分享、小程序)，并负责打开小程序；分享结果交给 ShareHelper 的监听
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static void startWXMiniProgram(String path, String miniId, int miniType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniId;
        req.path = path;
        req.miniprogramType = miniType;
        TapaiApplication.getInstance().getWxApi().sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TapaiApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        TapaiApplication.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendMessageToWX.Resp) {
            ShareHelper.notifyListeners(resp.errCode == BaseResp.ErrCode.ERR_OK ? 200 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? -400 : 400);
        }
        finish();
    }
}
