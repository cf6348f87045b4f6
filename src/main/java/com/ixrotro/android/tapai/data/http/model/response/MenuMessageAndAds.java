package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class MenuMessageAndAds extends Bean {
    private String title;
    private String title_color;
    private String subtitle;
    private String subtitle_color;
    private String image;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
