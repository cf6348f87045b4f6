package com.ixrotro.android.tapai.data.http.model.response;

public class GoldBean {

    /**
     * beginTime : beginTime
     * expireTime : expireTime
     * gold : 0
     * last : 0.0
     * systemTime : systemTime
     */

    public String beginTime;
    public String expireTime;
    public int gold;
    public int last;
    public String systemTime;
}
