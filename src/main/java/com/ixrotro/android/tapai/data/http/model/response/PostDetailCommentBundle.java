package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class PostDetailCommentBundle extends Bean {
    private List<CommentItem> hot_comments;
    private List<CommentItem> comments;

    public List<CommentItem> getHot_comments() {
        return hot_comments;
    }

    public List<CommentItem> getComments() {
        return comments;
    }
}
