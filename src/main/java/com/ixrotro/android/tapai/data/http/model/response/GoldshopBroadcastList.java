package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class GoldshopBroadcastList extends Bean {
    private List<Broadcasts> broadcasts;

    public List<Broadcasts> getBroadcasts() {
        return broadcasts;
    }

    public static class Broadcasts extends Bean {
        private String uid;
        private String user_name;
        private String user_icon;
        private String award_name;

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getAward_name() {
            return award_name;
        }
    }
}
