package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class AlbumVideoTaskReq extends Bean {
    private String uid;
    private String type;

    public AlbumVideoTaskReq(String uid, String type) {
        this.uid = uid;
        this.type = type;
    }
}
