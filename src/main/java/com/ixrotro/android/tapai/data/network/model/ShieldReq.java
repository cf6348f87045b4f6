package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ShieldReq extends Bean {
    private int user_id;
    private int post_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }
}
