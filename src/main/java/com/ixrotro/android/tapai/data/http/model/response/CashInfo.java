/*
 * Holds a cash amount, binding name, link and environment, and a list of conditions. Each
 * condition carries its id, cash and credits as strings plus a local selection flag that starts
 * false.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class CashInfo extends Bean {
    /**
     * Money and credit values are kept as strings throughout, so any arithmetic needs parsing
     * first.
     */
    private String cash;
    private String bind_name;
    private String bind_link;
    private String bind_env;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<Condition> condition;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getBind_name() {
        return bind_name;
    }

    public void setBind_name(String bind_name) {
        this.bind_name = bind_name;
    }

    public void setBind_link(String bind_link) {
        this.bind_link = bind_link;
    }

    public String getBind_link() {
        return bind_link;
    }

    public String getBind_env() {
        return bind_env;
    }

    public void setBind_env(String bind_env) {
        this.bind_env = bind_env;
    }

    public List<Condition> getCondition() {
        return condition;
    }

    public void setCondition(List<Condition> condition) {
        this.condition = condition;
    }

    /**
     * Inner (non-static) class, so each Condition needs an enclosing CashInfo instance to be
     * created.
     */
    public class Condition extends Bean {
        private String condition_id;
        private String cash;
        private String credits;
        /**
         * Package-private and initialized to false, so every new Condition starts unselected until
         * setSlect is called; nothing here keeps only one condition selected at a time.
         */
        boolean isSlect = false;

        public boolean isSlect() {
            return isSlect;
        }

        public void setSlect(boolean slect) {
            isSlect = slect;
        }

        public String getCondition_id() {
            return condition_id;
        }

        public void setCondition_id(String condition_id) {
            this.condition_id = condition_id;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }
    }
}
