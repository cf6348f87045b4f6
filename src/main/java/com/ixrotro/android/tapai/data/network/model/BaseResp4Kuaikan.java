package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class BaseResp4Kuaikan extends Bean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
