package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class AlbumTemplateSettingResp extends Bean {
    private AlbumVideoTaskResp.MP mp;
    private int new_model;
    private long time;

    public AlbumVideoTaskResp.MP getMp() {
        return mp;
    }

    public int getNew_model() {
        return new_model;
    }

    public long getTime() {
        return time;
    }
}
