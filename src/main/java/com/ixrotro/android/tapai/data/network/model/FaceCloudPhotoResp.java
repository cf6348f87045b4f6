package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class FaceCloudPhotoResp extends Bean {
    private int total;
    private List<CloudPhoto> list;

    public int getTotal() {
        return total;
    }

    public List<CloudPhoto> getList() {
        return list;
    }

    public static class CloudPhoto extends Bean {
        public String img_name;
        public String img_url;
        public String model_id;
        public String project_id;
        public String style_id;

        public String getImg_name() {
            return img_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getModel_id() {
            return model_id;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getStyle_id() {
            return style_id;
        }
    }
}
