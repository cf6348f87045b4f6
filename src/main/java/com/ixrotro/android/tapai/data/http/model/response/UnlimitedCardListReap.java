/*
 * Holds one card entry: an id, an image, a hot flag, a number, a rose value and a mark, all set at
 * once by the constructor and changeable later through the setters.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class UnlimitedCardListReap extends Bean{

    private int id;
    private String img;
    /**
     * is_hot is an int rather than a boolean.
     */
    private int is_hot;
    private String num;
    /**
     * Stored as a float, while num is kept as a String.
     */
    private float rose;
    private String mark;

    /**
     * The only constructor, so there is no no-argument form and every field must be supplied; null
     * passed for img, num or mark is stored as null.
     */
    public UnlimitedCardListReap(int id, String img, int is_hot, String num, float rose, String mark) {
        this.id = id;
        this.img = img;
        this.is_hot = is_hot;
        this.num = num;
        this.rose = rose;
        this.mark = mark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public float getRose() {
        return rose;
    }

    public void setRose(float rose) {
        this.rose = rose;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
