/*
 * Pairs a cover text with a boolean isChick, both set in the constructor and changeable later
 * through the setters.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class VideoCoverItem extends Bean{
    String VideoCoverText;
    boolean isChick;

    /**
     * The only constructor, so both values must be given when an item is created.
     */
    public VideoCoverItem(String videoCoverText, boolean isChick) {
        VideoCoverText = videoCoverText;
        this.isChick = isChick;
    }

    public String getVideoCoverText() {
        return VideoCoverText;
    }

    public void setVideoCoverText(String videoCoverText) {
        VideoCoverText = videoCoverText;
    }

    public boolean isChick() {
        return isChick;
    }

    /**
     * The field and parameter names differ, so the bare assignment reaches the field.
     */
    public void setChick(boolean chick) {
        isChick = chick;
    }
}
