/*
 * Holds two lists of advertising settings: named float rates, and per-slot configurations with
 * position, step size, mode, status, display parameters, image and link. The outer class only
 * stores the lists, and each nested type is a private-field bean reached through its getters and
 * setters.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class AdConfigs extends Bean {
    /**
     * Either list stays null until its setter is called or it is filled from outside; the getters
     * return the stored reference as is, so callers should expect null.
     */
    private List<AdRateBean> ad_rates;
    private List<AdConfigsBean> ad_configs;

    public List<AdRateBean> getAd_rates() {
        return ad_rates;
    }

    public void setAd_rates(List<AdRateBean> ad_rates) {
        this.ad_rates = ad_rates;
    }

    public List<AdConfigsBean> getAd_configs() {
        return ad_configs;
    }

    public void setAd_configs(List<AdConfigsBean> ad_configs) {
        this.ad_configs = ad_configs;
    }

    /**
     * One name paired with a float rate; nothing here limits the rate to a range or keeps names
     * unique across the list.
     */
    public static class AdRateBean extends Bean {
        private String name;
        private float rate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }

    /**
     * One slot configuration; status and show_mode are free strings, and the class checks none of
     * the values.
     */
    public static class AdConfigsBean extends Bean {
        private String adv_id;
        private int first_pos;
        private String show_mode;
        private String status;
        /**
         * Stored as given: no check against zero or negative values is made here.
         */
        private int step_size;
        /**
         * A list of strings kept as one reference, so changes made through the getter's result
         * show up in this object.
         */
        private List<String> show_params;
        private String image;
        private String link;

        public String getAdv_id() {
            return adv_id;
        }

        public void setAdv_id(String adv_id) {
            this.adv_id = adv_id;
        }

        public int getFirst_pos() {
            return first_pos;
        }

        public void setFirst_pos(int first_pos) {
            this.first_pos = first_pos;
        }

        public String getShow_mode() {
            return show_mode;
        }

        public void setShow_mode(String show_mode) {
            this.show_mode = show_mode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getStep_size() {
            return step_size;
        }

        public void setStep_size(int step_size) {
            this.step_size = step_size;
        }

        public List<String> getShow_params() {
            return show_params;
        }

        public void setShow_params(List<String> show_params) {
            this.show_params = show_params;
        }

        /**
         * Image and link have getters but no setters in this class, so code calling methods cannot
         * assign them.
         */
        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
