/*
 * Response listing task entries, each a DataBean with display texts, colors, a link and several
 * int codes. Code is an int, Msg a string and Data a list. All are private and reached only
 * through plain getters and setters, which store values without any checks.
 */
package com.ixrotro.android.tapai.data.network.model;

import java.util.List;

public class FaceWindowResp {

    /**
     * An int here, unlike the string Code in RecAttentUserResp and RecomCircleResp.
     */
    private int Code;
    private String Msg;
    /**
     * Null until setData is called or a deserializer fills it; it is not an empty list by default.
     */
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so it can be built without a FaceWindowResp instance. It does not extend
     * Bean, unlike RecomCircle.
     */
    public static class DataBean {

        private int id;
        private String button_text;
        /**
         * The int fields limit, show_area, status, task_class and task_type hold 0 until set. This
         * class gives their values no meaning.
         */
        private int limit;
        /**
         * Stored as given; nothing here checks its form.
         */
        private String link;
        private String reward_desc;
        /**
         * Colors are kept as raw strings and never parsed here; title_color works the same way.
         */
        private String reward_desc_color;
        private int show_area;
        private int status;
        private int task_class;
        private String task_desc;
        private int task_type;
        private String title;
        private String title_color;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getReward_desc() {
            return reward_desc;
        }

        public void setReward_desc(String reward_desc) {
            this.reward_desc = reward_desc;
        }

        public String getReward_desc_color() {
            return reward_desc_color;
        }

        public void setReward_desc_color(String reward_desc_color) {
            this.reward_desc_color = reward_desc_color;
        }

        public int getShow_area() {
            return show_area;
        }

        public void setShow_area(int show_area) {
            this.show_area = show_area;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTask_class() {
            return task_class;
        }

        public void setTask_class(int task_class) {
            this.task_class = task_class;
        }

        public String getTask_desc() {
            return task_desc;
        }

        public void setTask_desc(String task_desc) {
            this.task_desc = task_desc;
        }

        public int getTask_type() {
            return task_type;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }
    }
}
