package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class AlbumCardBean extends Bean {
    private String limitless;
    private List<TemplateCardListResp> templateCards;

    public String getLimitless() {
        return limitless;
    }

    public List<TemplateCardListResp> getTemplateCards() {
        return templateCards;
    }
}
