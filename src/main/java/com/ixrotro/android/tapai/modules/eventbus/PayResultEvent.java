package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 支付结果，errCode 为微信支付的 BaseResp.ErrCode
 */
public class PayResultEvent {
    public int errCode;

    public PayResultEvent(int errCode) {
        this.errCode = errCode;
    }
}
