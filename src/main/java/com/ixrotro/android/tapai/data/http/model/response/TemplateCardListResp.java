package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class TemplateCardListResp extends Bean {
    private String card_id;
    private int type;
    private String title;
    private String subtitle;
    private int price;
    private int sale_type;

    public String getCard_id() {
        return card_id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPrice() {
        return price;
    }

    public int getSale_type() {
        return sale_type;
    }
}
