package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class GoldEggsInfo extends Bean {
    private String record_id;
    private String act_id;
    private String type;
    private String name;
    private String icon;
    private String prize_desc;

    public String getRecord_id() {
        return record_id;
    }

    public String getAct_id() {
        return act_id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPrize_desc() {
        return prize_desc;
    }
}
