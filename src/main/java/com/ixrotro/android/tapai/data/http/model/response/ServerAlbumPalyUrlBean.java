package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ServerAlbumPalyUrlBean extends Bean {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
