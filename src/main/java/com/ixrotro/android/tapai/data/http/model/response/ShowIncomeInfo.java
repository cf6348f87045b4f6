/*
 * Pairs a cash total string with a JsShareParams object used for sharing.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ShowIncomeInfo extends Bean {
    private String cash_total;
    /**
     * Null until set; the getter returns this same instance, not a copy.
     */
    private JsShareParams share_info;

    public JsShareParams getShare_info() {
        return share_info;
    }

    public void setShare_info(JsShareParams share_info) {
        this.share_info = share_info;
    }

    public String getCash_total() {
        return cash_total;
    }

    public void setCash_total(String cash_total) {
        this.cash_total = cash_total;
    }
}
