package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class VoteUser extends Bean {
    public String name;
    public String uid;
    public String user_icon;

    public VoteUser(String name, String uid, String user_icon) {
        this.name = name;
        this.uid = uid;
        this.user_icon = user_icon;
    }
}
