package com.ixrotro.android.tapai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.WeChartOrderResp;
import com.ixrotro.android.tapai.modules.eventbus.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付：发起支付，并接收微信返回的支付结果(以 PayResultEvent 发出)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 用下单结果向微信发起支付；微信无法发起时按支付失败回报
     */
    public static void startThis(WeChartOrderResp order) {
        PayReq request = new PayReq();
        request.appId = order.getAppId();
        request.partnerId = order.getMch_id();
        request.prepayId = order.getPrepay_id();
        request.packageValue = order.getPackageX();
        request.nonceStr = order.getNonceStr();
        request.timeStamp = order.getTimeStamp();
        request.sign = order.getPaySign();
        if (!TapaiApplication.getInstance().getWxApi().sendReq(request)) {
            EventBus.getDefault().post(new PayResultEvent(BaseResp.ErrCode.ERR_COMM));
        }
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
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayResultEvent(resp.errCode));
        }
        finish();
    }
}
