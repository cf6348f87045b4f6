/*
 * Holds reward-rule values as Strings, some with preset defaults, plus an AdTaskRule object of
 * integer settings for incentive videos.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ScoreRule extends Bean {
    /**
     * These three start with preset string values that stay until overwritten; change, invite and
     * pop start as null.
     */
    public String first_using = "100";
    public String share = "20";
    public String share_p = "3";
    public String change;
    /**
     * Unlike the public String fields, this one is protected and reached through its getter and
     * setter; it is null until set.
     */
    protected ScoreRule.AdTaskRule incentive_video;
    public String invite;
    public String pop;

    public ScoreRule.AdTaskRule getIncentive_video() {
        return this.incentive_video;
    }

    public void setIncentive_video(ScoreRule.AdTaskRule incentive_video) {
        this.incentive_video = incentive_video;
    }

    /**
     * Integer settings for the incentive-video task; every field is a primitive int and reads 0
     * when never set.
     */
    public static class AdTaskRule extends Bean {
        protected int gold;
        protected int limit;
        protected int mp_gold;
        protected int mp_limit;
        /**
         * Kept as its own count next to mp_gold and mp_limit; nothing in this class relates the
         * three.
         */
        protected int mp_num;
        protected int index_show;
        protected int vip_index_show;

        /**
         * Declared explicitly so a no-argument constructor exists; it sets nothing.
         */
        public AdTaskRule() {
        }

        public int getGold() {
            return this.gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getLimit() {
            return this.limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getMp_gold() {
            return this.mp_gold;
        }

        public void setMp_gold(int mp_gold) {
            this.mp_gold = mp_gold;
        }

        public int getMp_limit() {
            return this.mp_limit;
        }

        public void setMp_limit(int mp_limit) {
            this.mp_limit = mp_limit;
        }

        public int getMp_num() {
            return this.mp_num;
        }

        public void setMp_num(int mp_num) {
            this.mp_num = mp_num;
        }

        public int getIndex_show() {
            return index_show;
        }

        public void setIndex_show(int index_show) {
            this.index_show = index_show;
        }

        public int getVip_index_show() {
            return vip_index_show;
        }

        public void setVip_index_show(int vip_index_show) {
            this.vip_index_show = vip_index_show;
        }
    }
}
