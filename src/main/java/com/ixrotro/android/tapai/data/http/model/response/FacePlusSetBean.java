/*
 * Groups a banner string with a list of FacePlusResSharebean entries. getData returns the stored
 * list itself, so a caller that adds or removes items changes this bean. The list is null until
 * setData is called.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class FacePlusSetBean extends Bean {

    private String banner;
    private List<FacePlusResSharebean> data;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<FacePlusResSharebean> getData() {
        return data;
    }

    public void setData(List<FacePlusResSharebean> data) {
        this.data = data;
    }

}
