/*
 * Public fields only, with no accessors and no Bean parent: mostly image and button strings, a
 * style id, a toast count kept as text, and an int suit.
 */
package com.ixrotro.android.tapai.data.http.model.response;

public class UtmBean {

    public String cooperate;
    public String background;
    public String background_small;
    public String title_img;
    public String camera_btn;
    public String album_btn;
    public String camera_btn_hover;
    public String album_btn_hover;
    public String style_id;
    public String banner_img;
    public String toast_num;
    public int suit;
}
