/*
 * Holds the data for a menu screen: a message total, credits and cash as strings, a list of menu
 * entries, and a nested Checkin with check-in details. Every member is a plain get/set pair with
 * no checks, and the list getter returns the stored reference.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class MenuInfo extends Bean {
    /**
     * Totals and amounts here are strings, so any arithmetic needs parsing and a null check first.
     */
    private String message_total;
    private String credits;
    private String cash;
    private List<MenuMessageAndAds> menu;
    private Checkin checkin;

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public String getMessage_total() {
        return message_total;
    }

    public void setMessage_total(String message_total) {
        this.message_total = message_total;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    /**
     * Returns the stored list itself, possibly null, so edits made through it change this object.
     */
    public List<MenuMessageAndAds> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuMessageAndAds> menu) {
        this.menu = menu;
    }

    /**
     * Not static, so each Checkin is bound to an enclosing MenuInfo and keeps a reference to it;
     * outside this class it has to be created as menuInfo.new Checkin().
     */
    public class Checkin {
        /**
         * Day count and award are strings like the outer counters, and bg_color is plain text, not
         * a parsed colour.
         */
        private String consecutive_days;
        private String credits_award;
        private String today_status;
        private String link;
        private String bg_color;
        private String status_text;
        private String base_image;

        public String getConsecutive_days() {
            return consecutive_days;
        }

        public void setConsecutive_days(String consecutive_days) {
            this.consecutive_days = consecutive_days;
        }

        public String getCredits_award() {
            return credits_award;
        }

        public void setCredits_award(String credits_award) {
            this.credits_award = credits_award;
        }

        public String getToday_status() {
            return today_status;
        }

        public void setToday_status(String today_status) {
            this.today_status = today_status;
        }

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBase_image() {
            return base_image;
        }

        public void setBase_image(String base_image) {
            this.base_image = base_image;
        }
    }
}
