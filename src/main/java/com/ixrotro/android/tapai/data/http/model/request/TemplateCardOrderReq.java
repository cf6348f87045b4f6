package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class TemplateCardOrderReq extends Bean {
    private String uid;
    private String card_id;

    public TemplateCardOrderReq(String uid, String card_id) {
        this.uid = uid;
        this.card_id = card_id;
    }
}
