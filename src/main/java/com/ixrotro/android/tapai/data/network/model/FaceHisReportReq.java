/*
 * Request body that pairs an action with a list of images, each carrying an image URL and a model
 * id.
 */
package com.ixrotro.android.tapai.data.network.model;

import java.util.List;

public class FaceHisReportReq {

    public String   action;

    public List<PicInfos> img_data;

   public static class PicInfos {
        public String img_url;
        public String model_id;
    }
}
