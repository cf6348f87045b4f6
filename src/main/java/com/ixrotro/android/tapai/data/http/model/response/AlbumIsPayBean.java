/*
 * Two values for one album: a limitless string and an int is_pay, each with a getter and setter.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class AlbumIsPayBean extends Bean {
    private String limitless;
    private int is_pay;

    public String getLimitless() {
        return limitless;
    }

    public void setLimitless(String limitless) {
        this.limitless = limitless;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }
}
