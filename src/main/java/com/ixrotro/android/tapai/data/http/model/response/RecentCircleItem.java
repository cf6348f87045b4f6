/*
 * Holds one recent circle's id, name, description and cover image.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class RecentCircleItem extends Bean {
    /**
     * Protected, so subclasses can read these fields directly as well as through the getters and
     * setters below.
     */
    protected String cir_id;
    protected String cir_name;
    protected String cir_desc;
    protected String cover_img;

    public String getCir_id() {
        return cir_id;
    }

    public void setCir_id(String cir_id) {
        this.cir_id = cir_id;
    }

    public String getCir_name() {
        return cir_name;
    }

    public void setCir_name(String cir_name) {
        this.cir_name = cir_name;
    }

    public String getCir_desc() {
        return cir_desc;
    }

    public void setCir_desc(String cir_desc) {
        this.cir_desc = cir_desc;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }
}
