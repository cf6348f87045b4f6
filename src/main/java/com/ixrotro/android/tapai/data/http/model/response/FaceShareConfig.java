package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class FaceShareConfig extends Bean {
    private String title;
    private String image;
    private String link;
    private String qr_code;
    private String share_type;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getShare_type() {
        return share_type;
    }
}
