/*
 * Response carrying a list of recommended circles, each a Bean with description, id, name and
 * conver_img strings. Like RecAttentUserResp, it declares its own capitalized Msg, Code and Data
 * next to the inherited lowercase code and message, so both pairs exist on each instance.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class RecomCircleResp extends BaseResp {

    protected String Msg;
    /**
     * A string here, whereas Base1Resp and FaceWindowResp store Code as an int.
     */
    protected String Code;
    /**
     * Null until set or filled, so callers iterating getData() see null rather than an empty list.
     */
    protected List<RecomCircle> Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public List<RecomCircle> getData() {
        return Data;
    }

    public void setData(List<RecomCircle> data) {
        Data = data;
    }

    /**
     * Static nested, so instances can be created without an enclosing response.
     */
    public static class RecomCircle extends Bean {

        protected String circle_desc;
        protected String circle_id;
        protected String circle_name;
        protected String conver_img;

        public String getCircle_desc() {
            return circle_desc;
        }

        public void setCircle_desc(String circle_desc) {
            this.circle_desc = circle_desc;
        }

        public String getCircle_id() {
            return circle_id;
        }

        public void setCircle_id(String circle_id) {
            this.circle_id = circle_id;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public void setCircle_name(String circle_name) {
            this.circle_name = circle_name;
        }

        public String getConver_img() {
            return conver_img;
        }

        public void setConver_img(String conver_img) {
            this.conver_img = conver_img;
        }
    }
}
