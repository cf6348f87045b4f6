package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class AttentionList extends Bean {
    private List<FollowListBean> follow_list;

    public List<FollowListBean> getFollow_list() {
        return follow_list;
    }

    public static class FollowListBean extends Bean {
        private String uid;
        private String name;
        private String user_desc;
        private String user_icon;
        private String follow_status;
        private String is_expert;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getUser_desc() {
            return user_desc;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(String follow_status) {
            this.follow_status = follow_status;
        }

        public String getIs_expert() {
            return is_expert;
        }
    }
}
