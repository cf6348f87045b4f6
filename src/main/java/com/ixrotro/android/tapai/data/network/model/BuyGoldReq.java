/*
 * Request body naming the goods to buy, set once through the constructor.
 */
package com.ixrotro.android.tapai.data.network.model;

public class BuyGoldReq{
    public String goods_id;

    public BuyGoldReq(String goods_id) {
        this.goods_id = goods_id;
    }
}
