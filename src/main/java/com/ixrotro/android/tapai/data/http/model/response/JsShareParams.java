package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.Map;

public class JsShareParams extends Bean {
    private String shareType;
    private String contentType;
    private String title;
    private String desc;
    private String targetUrl;
    private String thumbImage;
    private Map<String, String> extData;

    public String getShareType() {
        return shareType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public Map<String, String> getExtData() {
        return extData;
    }
}
