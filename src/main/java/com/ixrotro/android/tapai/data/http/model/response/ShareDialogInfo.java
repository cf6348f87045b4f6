/*
 * Holds the values a share dialog needs: a cash total, a showAc value, an image, a link, a show
 * code and an invite code, all as Strings with plain accessors.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ShareDialogInfo extends Bean {
    private String cash_total;
    /**
     * A String, not a boolean, so callers compare it as text.
     */
    private String showAc;

    /**
     * image and link are stored as given; nothing here checks their format.
     */
    private String image;
    private String link;
    /**
     * show_code and inv_code are separate fields, and nothing here ties one to the other.
     */
    private String show_code;
    private String inv_code;//邀请码

    public String getCash_total() {
        return cash_total;
    }

    public void setCash_total(String cash_total) {
        this.cash_total = cash_total;
    }

    public String getShowAc() {
        return showAc;
    }

    public void setShowAc(String showAc) {
        this.showAc = showAc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShow_code() {
        return show_code;
    }

    public void setShow_code(String show_code) {
        this.show_code = show_code;
    }

    public String getInv_code() {
        return inv_code;
    }

    public void setInv_code(String inv_code) {
        this.inv_code = inv_code;
    }
}
