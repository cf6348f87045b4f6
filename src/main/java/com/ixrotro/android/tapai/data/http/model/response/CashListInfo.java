/*
 * Record of one cash draw: amount, credit status and value, user status, creation time, draw time
 * and a failure description.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class CashListInfo extends Bean {

    /**
     * Amount, credits and both status values are strings, so the class does no number or range
     * checks on them.
     */
    private String draw_cash;
    private String credits_status;
    private String credits;
    private String user_status;
    /**
     * create_time is a long while draw_time is a String, so the two times need different handling
     * when compared or formatted.
     */
    private long create_time;
    private String draw_time;
    /**
     * Stored as given; nothing here ties it to a particular status value.
     */
    private String fail_desc;

    public String getDraw_cash() {
        return draw_cash;
    }

    public void setDraw_cash(String draw_cash) {
        this.draw_cash = draw_cash;
    }

    public String getCredits_status() {
        return credits_status;
    }

    public void setCredits_status(String credits_status) {
        this.credits_status = credits_status;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getDraw_time() {
        return draw_time;
    }

    public void setDraw_time(String draw_time) {
        this.draw_time = draw_time;
    }

    public String getFail_desc() {
        return fail_desc;
    }

    public void setFail_desc(String fail_desc) {
        this.fail_desc = fail_desc;
    }
}
