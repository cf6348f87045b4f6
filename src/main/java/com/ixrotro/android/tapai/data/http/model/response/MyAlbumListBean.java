/*
 * Holds one album entry: a share id, a creation date, a video id, cover and play URLs, two numeric
 * ids and a share description, read and written through plain getters and setters with no checks.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class MyAlbumListBean extends Bean {

    private String album_share_id;
    /**
     * The numeric fields here are primitives, so any value that is never set reads as 0, not null.
     */
    private long creation_date;
    /**
     * Kept as an int, unlike the String ids used elsewhere in this package.
     */
    private int aliyun_video_id;
    private String cover_url;
    private String play_url;
    private int id;
    /**
     * Kept apart from id; both are ints and both default to 0.
     */
    private int temp_id;
    private String temp_share_desc;

    public String getAlbum_share_id() {
        return album_share_id;
    }

    public void setAlbum_share_id(String album_share_id) {
        this.album_share_id = album_share_id;
    }

    public long getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
    }

    public int getAliyun_video_id() {
        return aliyun_video_id;
    }

    public void setAliyun_video_id(int aliyun_video_id) {
        this.aliyun_video_id = aliyun_video_id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getTemp_id() {
        return temp_id;
    }

    public void setTemp_id(int temp_id) {
        this.temp_id = temp_id;
    }

    public String getTemp_share_desc() {
        return temp_share_desc;
    }

    public void setTemp_share_desc(String temp_share_desc) {
        this.temp_share_desc = temp_share_desc;
    }
}
