package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class GoldDetailItem extends Bean {
    private String desc;
    private int create_time;
    private String mode;
    private String credits;
    private String cash;

    public String getDesc() {
        return desc;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getMode() {
        return mode;
    }

    public String getCredits() {
        return credits;
    }

    public String getCash() {
        return cash;
    }
}
