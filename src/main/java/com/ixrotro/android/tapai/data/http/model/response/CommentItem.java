package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class CommentItem extends Bean {
    private String comment_id;
    private String from_uid;
    private String name;
    private String user_icon;
    private String is_expert;
    private long create_time;
    private String type;
    private String comment;
    private String voice_url;
    private String voice_time;
    private List<CommentImg> imgs;
    private int like_num;
    private String like_status;
    private String refined;
    private String vote_option_pos;
    private ParentComment parent_info;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public List<CommentImg> getImgs() {
        return imgs;
    }

    public void setImgs(List<CommentImg> imgs) {
        this.imgs = imgs;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public String getRefined() {
        return refined;
    }

    public String getVote_option_pos() {
        return vote_option_pos;
    }

    public void setVote_option_pos(String vote_option_pos) {
        this.vote_option_pos = vote_option_pos;
    }

    public ParentComment getParent_info() {
        return parent_info;
    }

    public void setParent_info(ParentComment parent_info) {
        this.parent_info = parent_info;
    }

    public static class ParentComment extends CommentItem {
    }
}
