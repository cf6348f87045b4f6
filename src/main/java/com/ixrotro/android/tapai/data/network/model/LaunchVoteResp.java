/*
 * Response that adds a gold_info object to the inherited string code and message.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.response.CommentPublishResult;

public class LaunchVoteResp extends BaseResp {
    /**
     * Package-private, so code outside this package reads it only through the accessors.
     */
    CommentPublishResult.GoldInfo gold_info; //金豆

    public CommentPublishResult.GoldInfo getGold_info() {
        return gold_info;
    }

    public void setGold_info(CommentPublishResult.GoldInfo gold_info) {
        this.gold_info = gold_info;
    }
}
