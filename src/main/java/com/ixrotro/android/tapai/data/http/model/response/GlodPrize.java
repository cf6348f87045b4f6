package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class GlodPrize extends Bean {
    private List<AdBrocast> ad_brocast;

    public List<AdBrocast> getAd_brocast() {
        return ad_brocast;
    }

    public static class AdBrocast extends Bean {
        private int bro_type;
        private Content content;

        public int getBro_type() {
            return bro_type;
        }

        public Content getContent() {
            return content;
        }

        public static class Content extends Bean {
            private String id;
            private String title;
            private String desc;
            private String link;
            private User user;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getLink() {
                return link;
            }

            public User getUser() {
                return user;
            }

            public static class User extends Bean {
                private String name;
                private String user_icon;

                public String getName() {
                    return name;
                }

                public String getUser_icon() {
                    return user_icon;
                }
            }
        }
    }
}
