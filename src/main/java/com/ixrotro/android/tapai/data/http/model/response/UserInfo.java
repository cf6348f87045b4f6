package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class UserInfo extends Bean {
    private String uid;
    private String token;
    private String name;
    private String sex;
    private String user_icon;
    private String user_desc;
    private String is_expert;
    private String fans_count;
    private String follow_count;
    private String like_count;
    private String faceUid;
    private String loginType;
    private ReportData report_data;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    public String getLoginType() {
        return loginType;
    }

    public ReportData getReport_data() {
        return report_data;
    }

    public static class ReportData extends Bean {
        private String credits;

        public String getCredits() {
            return credits;
        }
    }
}
