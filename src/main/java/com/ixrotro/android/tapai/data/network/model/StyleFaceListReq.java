/*
 * Request body tying a style to an image, given both as img_url and img, plus a suit value. The
 * constructor sets all four.
 */
package com.ixrotro.android.tapai.data.network.model;

public class StyleFaceListReq{
    public String style_id;

    public String img_url;

    public String img;

    public StyleFaceListReq(String style_id, String img_url, String img, String suit) {
        this.style_id = style_id;
        this.img_url = img_url;
        this.img = img;
        this.suit = suit;
    }

    public String suit;
}
