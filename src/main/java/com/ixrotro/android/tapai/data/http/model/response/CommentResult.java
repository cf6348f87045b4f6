/*
 * Holds three strings for a video upload: an upload address, its upload auth value and the video
 * id. Each is read and written through a plain getter and setter pair with no checks or defaults,
 * so all three start as null.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class CommentResult extends Bean {
    private String UploadAddress;
    private String UploadAuth;
    private String VideoId;

    public String getUploadAddress() {
        return UploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        UploadAddress = uploadAddress;
    }

    public String getUploadAuth() {
        return UploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        UploadAuth = uploadAuth;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }
}
