/*
 * Carries one advertisement's text, image, per-platform URLs and the two report URLs, all set
 * through one constructor and then reachable by getters and setters.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class AdInfoBean extends Bean {

    private String android_url;
    private String content;
    private int id;
    private String image;
    private String ios_url;
    /**
     * The two report URLs are stored apart from the platform URLs and can be set on their own.
     */
    private String reportClickUrl;
    private String reportPvUrl;
    private String title;

    /**
     * The only constructor, so every instance is built with all eight values; seven are Strings,
     * so passing two in the wrong order still compiles and just stores them swapped.
     */
    public AdInfoBean(String android_url, String content, int id, String image, String ios_url, String reportClickUrl, String reportPvUrl, String title) {
        this.android_url = android_url;
        this.content = content;
        this.id = id;
        this.image = image;
        this.ios_url = ios_url;
        this.reportClickUrl = reportClickUrl;
        this.reportPvUrl = reportPvUrl;
        this.title = title;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getReportClickUrl() {
        return reportClickUrl;
    }

    public void setReportClickUrl(String reportClickUrl) {
        this.reportClickUrl = reportClickUrl;
    }

    public String getReportPvUrl() {
        return reportPvUrl;
    }

    public void setReportPvUrl(String reportPvUrl) {
        this.reportPvUrl = reportPvUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
