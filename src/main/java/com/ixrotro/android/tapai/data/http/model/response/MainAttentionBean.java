package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class MainAttentionBean extends Bean {
    private List<RecommendFollowBean> recommend_follow;

    public List<RecommendFollowBean> getRecommend_follow() {
        return recommend_follow;
    }

    public static class RecommendFollowBean extends Bean {
        private String uid;
        private String name;
        private String user_icon;
        private String is_expert;
        private String recommend_desc;
        private String follow_status;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getIs_expert() {
            return is_expert;
        }

        public String getRecommend_desc() {
            return recommend_desc;
        }

        public String getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(String follow_status) {
            this.follow_status = follow_status;
        }
    }
}
