package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ShieldedUser extends Bean {
    private String uid;
    private String name;
    private String user_icon;
    private String user_desc;
    private int is_expert;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public int getIs_expert() {
        return is_expert;
    }
}
