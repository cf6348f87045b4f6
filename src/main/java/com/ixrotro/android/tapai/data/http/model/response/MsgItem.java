/*
 * Models one notification entry: an id, a short action code, a status, an update time and an
 * extension object that groups optional details about the video, the sender, a comment and the
 * likers. The nested types are plain holders reached only through MsgExtend, so a reader walks
 * from the item to extend and then to video_info, head_info, comment_info or like_info, any of
 * which may be null if never set. Only two members do more than store a value: getVideo_desc
 * strips time tags from the description, and Liker4Msg defines value equality on uid and name.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class MsgItem extends Bean{
    /**
     * The four MSG_ACTION_* codes are the values defined for action; setAction stores any short
     * without checking it against them.
     */
    public static final short MSG_ACTION_LIKE =1;
    public static final short MSG_ACTION_REPLY =2;
    public static final short MSG_ACTION_VOTE =3;
    public static final short MSG_ACTION_COMMENTS_LIKE =4;
    private String notice_id;
    /**
     * Held as a short so it compares directly with the MSG_ACTION_* constants; it is 0 until set,
     * which matches none of them.
     */
    private short action;
    private String status;
    /**
     * A primitive long, so a time that is never set reads as 0 rather than null.
     */
    private long update_time;
    /**
     * Null until set; callers must check it before reaching any of the nested info objects.
     */
    private MsgExtend extend;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public short getAction() {
        return action;
    }

    public void setAction(short action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public MsgExtend getExtend() {
        return extend;
    }

    public void setExtend(MsgExtend extend) {
        this.extend = extend;
    }

    /**
     * Bundles the per-message detail objects; each is set on its own, so a given message may carry
     * only some of them.
     */
    public static class MsgExtend extends Bean {
        private VideoInfo4Msg video_info;
        private HeaderInfo4Msg head_info;
        private ReplyTarget comment_info;
        private LikersInfo4Msg like_info;

        public VideoInfo4Msg getVideo_info() {
            return video_info;
        }

        public void setVideo_info(VideoInfo4Msg video_info) {
            this.video_info = video_info;
        }

        public HeaderInfo4Msg getHead_info() {
            return head_info;
        }

        public void setHead_info(HeaderInfo4Msg head_info) {
            this.head_info = head_info;
        }

        public ReplyTarget getComment_info() {
            return comment_info;
        }

        public void setComment_info(ReplyTarget comment_info) {
            this.comment_info = comment_info;
        }

        public LikersInfo4Msg getLike_info() {
            return like_info;
        }

        public void setLike_info(LikersInfo4Msg like_info) {
            this.like_info = like_info;
        }
    }

    /**
     * Describes the comment side of a message: the reply text, the original comment, voice and
     * image media, and whether a reply was already made.
     */
    public static class ReplyTarget extends Bean {
        private String reply_comment_id;
        /**
         * Primitive, so it reads false when never set.
         */
        private boolean already_replied;
        private String reply_comment;
        private String origin_comment;
        private String comment_type;
        private String status;
        private String voice_url;
        /**
         * The getter hands back this same list instance, so changes made through it show up in
         * this object.
         */
        private List<CommentImg> imgs;
        private String voice_time;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getComment_type() {
            return comment_type;
        }

        public void setComment_type(String comment_type) {
            this.comment_type = comment_type;
        }

        public String getReply_comment_id() {
            return reply_comment_id;
        }

        public void setReply_comment_id(String reply_comment_id) {
            this.reply_comment_id = reply_comment_id;
        }

        public boolean isAlready_replied() {
            return already_replied;
        }

        public void setAlready_replied(boolean already_replied) {
            this.already_replied = already_replied;
        }

        public String getReply_comment() {
            return reply_comment;
        }

        public void setReply_comment(String reply_comment) {
            this.reply_comment = reply_comment;
        }

        public String getOrigin_comment() {
            return origin_comment;
        }

        public void setOrigin_comment(String origin_comment) {
            this.origin_comment = origin_comment;
        }

        public List<CommentImg> getImgs() {
            return imgs;
        }

        public void setImgs(List<CommentImg> imgs) {
            this.imgs = imgs;
        }
    }

    /**
     * Sender details for a message; anonymous is kept as a String, not a boolean.
     */
    public static class HeaderInfo4Msg extends Bean{
        private String from_name;
        private String from_uid;
        private String anonymous;
        private String from_user_icon;

        public String getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(String anonymous) {
            this.anonymous = anonymous;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
        }

        public String getFrom_name() {
            return from_name;
        }

        public void setFrom_name(String from_name) {
            this.from_name = from_name;
        }

        public String getFrom_user_icon() {
            return from_user_icon;
        }

        public void setFrom_user_icon(String from_user_icon) {
            this.from_user_icon = from_user_icon;
        }
    }

    /**
     * Video fields attached to a message; only the description getter transforms its value.
     */
    public static class VideoInfo4Msg extends Bean{
        private String uid;
        private String post_class;
        private String vod_id;
        private String cover_url;
        private String video_desc;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPost_class() {
            return post_class;
        }

        public void setPost_class(String post_class) {
            this.post_class = post_class;
        }

        public String getVod_id() {
            return vod_id;
        }

        public void setVod_id(String vod_id) {
            this.vod_id = vod_id;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getVideo_desc() {
            // Removes every tag shaped like [dd:dd.dd] with two digits in each part, e.g.
            // "hi[01:23.45] you" becomes "hi you"; null stays null. The stored field is untouched,
            // so passing this result back to the setter drops the tags for good.
            return video_desc == null ? null : video_desc.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]", "");
        }

        public void setVideo_desc(String video_desc) {
            this.video_desc = video_desc;
        }
    }

    /**
     * Like summary: a count kept as text and the list of users who liked.
     */
    public static class LikersInfo4Msg extends Bean{
        /**
         * Starts as "0" so an object whose count is never set still reads a numeric string;
         * setLike_count can still store null.
         */
        private String like_count = "0";
        /**
         * Null until set; no empty list is created here.
         */
        private List<Liker4Msg> users;

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public List<Liker4Msg> getUsers() {
            return users;
        }

        public void setUsers(List<Liker4Msg> users) {
            this.users = users;
        }

        /**
         * One liker, identified by uid and display name.
         */
        public static class Liker4Msg extends Bean{
            private String from_uid;
            private String from_name;

            public String getFrom_uid() {
                return from_uid;
            }

            public void setFrom_uid(String from_uid) {
                this.from_uid = from_uid;
            }

            public String getFrom_name() {
                return from_name;
            }

            public void setFrom_name(String from_name) {
                this.from_name = from_name;
            }

            /**
             * Two likers are equal when their classes match, their from_uid strings are equal and
             * their from_name values are both null or equal.
             */
            @Override
            public boolean equals(Object obj) {
                if(this == obj){
                    return true;
                }
                if(obj==null || getClass()!=obj.getClass()){
                    return false;
                }
                Liker4Msg that = (Liker4Msg)obj;

                // from_uid on the receiver must be non-null because it is dereferenced here; a
                // null from_uid on the other object just yields false.
                if(!from_uid.equals(that.from_uid)){
                    return false;
                }
                // Null-safe comparison: a null name equals only another null name.
                return from_name != null ? from_name.equals(that.from_name) : that.from_name == null;
            }

            @Override
            public int hashCode() {
                // Follows the same rule as equals, so from_uid must be non-null. The result is 31
                // times the uid hash plus the name hash, or plus 0 for a null name, so equal
                // likers always get equal hashes.
                int result = from_uid.hashCode();
                result = 31 * result +(from_name != null? from_name.hashCode():0);
                return result;
            }
        }
    }
}
