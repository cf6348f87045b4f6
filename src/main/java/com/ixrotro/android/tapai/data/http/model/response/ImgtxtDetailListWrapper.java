/*
 * Extends CommentItem with a footer tip text, an image of type MainPostsInfo.Info.Imgs and an item
 * type number preset to 4.
 */
package com.ixrotro.android.tapai.data.http.model.response;

public class ImgtxtDetailListWrapper extends CommentItem {
    private String footerTip;

    public String getFooterTip() {
        return footerTip;
    }

    public void setFooterTip(String footerTip) {
        this.footerTip = footerTip;
    }

    public int getItemTye() {
        return itemTye;
    }

    public void setItemTye(int itemTye) {
        this.itemTye = itemTye;
    }

    /**
     * Public and also settable, so the preset 4 holds only until something assigns a new value.
     */
    public int itemTye = 4;

    public MainPostsInfo.Info.Imgs getImg() {
        return img;
    }

    public void setImg(MainPostsInfo.Info.Imgs img) {
        this.img = img;
    }

    private MainPostsInfo.Info.Imgs img;
}
