/*
 * Carries the values returned after publishing: item, comment, square and video ids, a square
 * name, reward details and a follow-feed redirect value.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class PublishResult extends Bean{
    /**
     * The fields are public and also have getters and setters; both paths use the same storage, so
     * a direct assignment is seen by the getter.
     */
    public String id;
    public String comment_id;
    public String square_id;
    public String square_name;
    public String vod_id;
    /**
     * Reuses the GoldInfo type nested in CommentPublishResult rather than declaring its own.
     */
    public CommentPublishResult.GoldInfo gold_info;
    /**
     * Kept as a String; nothing in this class parses it.
     */
    public String redirect_follow_feed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getSquare_id() {
        return square_id;
    }

    public void setSquare_id(String square_id) {
        this.square_id = square_id;
    }

    public String getSquare_name() {
        return square_name;
    }

    public void setSquare_name(String square_name) {
        this.square_name = square_name;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public CommentPublishResult.GoldInfo getGold_info() {
        return gold_info;
    }

    public void setGold_info(CommentPublishResult.GoldInfo gold_info) {
        this.gold_info = gold_info;
    }

    public String getRedirect_follow_feed() {
        return redirect_follow_feed;
    }

    public void setRedirect_follow_feed(String redirect_follow_feed) {
        this.redirect_follow_feed = redirect_follow_feed;
    }
}
