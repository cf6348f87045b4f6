package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class onLineMusicListItem extends Bean {
    private String music_name;

    public String getMusic_name() {
        return music_name;
    }
}
