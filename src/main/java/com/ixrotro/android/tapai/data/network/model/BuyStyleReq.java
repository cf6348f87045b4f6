/*
 * Request body naming a style to buy.
 */
package com.ixrotro.android.tapai.data.network.model;

public class BuyStyleReq{
    public String style_id;
    /**
     * Stays "0" when the one-argument constructor is used; the two-argument form overrides it.
     */
    public String suit = "0";

    public BuyStyleReq(String style_id) {
        this.style_id = style_id;
    }

    public BuyStyleReq(String style_id, String suit) {
        this.style_id = style_id;
        this.suit = suit;
    }
}
