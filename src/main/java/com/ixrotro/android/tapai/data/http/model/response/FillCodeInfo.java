package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class FillCodeInfo extends Bean {
    private String type;
    private String money;
    private String img_url;
    private String content;
    private String link;
    private JsShareParams share_info;

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public JsShareParams getShare_info() {
        return share_info;
    }
}
