package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class FansList extends Bean {
    private List<NewFansBean> new_fans;
    private List<OldFansBean> old_fans;

    public List<NewFansBean> getNew_fans() {
        return new_fans;
    }

    public List<OldFansBean> getOld_fans() {
        return old_fans;
    }

    public static class OldFansBean extends Bean {
        protected String uid;
        protected String name;
        protected String user_desc;
        protected String user_icon;
        protected String follow_status;
        protected int is_expert;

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

        public int getIs_expert() {
            return is_expert;
        }
    }

    public static class NewFansBean extends OldFansBean {
        private String flug;

        public String getFlug() {
            return flug;
        }

        public void setFlug(String flug) {
            this.flug = flug;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser_desc(String user_desc) {
            this.user_desc = user_desc;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setFollow_status(String follow_status) {
            this.follow_status = follow_status;
        }

        public void setIs_expert(int is_expert) {
            this.is_expert = is_expert;
        }
    }
}
