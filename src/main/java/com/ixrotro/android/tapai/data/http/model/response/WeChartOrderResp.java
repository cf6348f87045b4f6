package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class WeChartOrderResp extends Bean {
    private String appId;
    private String mch_id;
    private String nonceStr;
    private String packageX;
    private String paySign;
    private String prepay_id;
    private String timeStamp;
    private int is_first;

    public String getAppId() {
        return appId;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getIs_first() {
        return is_first;
    }
}
