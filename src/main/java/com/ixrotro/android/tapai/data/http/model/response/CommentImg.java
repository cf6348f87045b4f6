/*
 * Comment image entry with a face template id, an int is_fuse flag and a URL, all set through the
 * constructor.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class CommentImg extends Bean {
    private String face_temp_id;
    /**
     * An int, so values other than 0 or 1 can be stored.
     */
    private int is_fuse;
    private String url;

    /**
     * The only constructor, so there is no no-argument form; all three values are set at creation
     * and can be changed later through the setters.
     */
    public CommentImg(String face_temp_id, int is_fuse, String url) {
        this.face_temp_id = face_temp_id;
        this.is_fuse = is_fuse;
        this.url = url;
    }

    public String getFace_temp_id() {
        return face_temp_id;
    }

    public void setFace_temp_id(String face_temp_id) {
        this.face_temp_id = face_temp_id;
    }

    public int getIs_fuse() {
        return is_fuse;
    }

    public void setIs_fuse(int is_fuse) {
        this.is_fuse = is_fuse;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
