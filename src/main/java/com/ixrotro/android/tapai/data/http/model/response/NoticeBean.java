package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class NoticeBean extends Bean {
    private String title;
    private String body;
    private String model;
    private String status;
    private String create_time;
    private Extend extend;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getModel() {
        return model;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Extend getExtend() {
        return extend;
    }

    public static class Extend extends Bean {
        private String vod_id;
        private String post_class;
        private String cover_url;
        private String video_desc;
        private String comment;

        public String getVod_id() {
            return vod_id;
        }

        public String getPost_class() {
            return post_class;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getVideo_desc() {
            return video_desc;
        }

        public String getComment() {
            return comment;
        }
    }
}
