/*
 * Holds one share URL string behind a getter and setter, and unlike the other types here does not
 * extend Bean.
 */
package com.ixrotro.android.tapai.data.http.model.response;

public class AvailableUrlBean {

    private String share_available_url;

    public String getShareAvailableUrl() {
        return share_available_url;
    }

    public void setShareAvailableUrl(String share_available_url) {
        this.share_available_url = share_available_url;
    }
}
