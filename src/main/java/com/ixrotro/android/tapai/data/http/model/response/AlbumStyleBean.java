/*
 * Album style entry: numeric id, type name and an int is_hot flag, all stored as given.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class AlbumStyleBean extends Bean {
    private int style_id;
    private String type_name;
    /**
     * An int flag, not a boolean, so any number can be stored; the class does not limit it to 0 or
     * 1.
     */
    private int is_hot;

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }
}
