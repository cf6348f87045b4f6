package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class CommentPublishResult extends Bean {
    private String code;
    private String comment_id;
    private String comment;
    private GoldInfo gold_info;

    public String getCode() {
        return code;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public GoldInfo getGold_info() {
        return gold_info;
    }

    public static class GoldInfo extends Bean {
        private String credits;

        public String getCredits() {
            return credits;
        }
    }
}
