/*
 * Holds a task page: an optional banner, a list of newbie tasks and a list of daily tasks, each
 * task being a TaskInfo made of display strings plus two int codes. The list a task sits in and
 * its taskType field are set separately; nothing in this class derives one from the other.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class TaskList extends Bean {
    /**
     * Compare these against getTaskType(); a TaskInfo whose taskType was never set holds 0, which
     * matches neither.
     */
    public final static int TASKTYPE_NEWUSER = 100;
    public final static int TASKTYPE_DAILY = 200;

    private ADInfo banner;
    /**
     * Both lists stay null until set, and the getters return the same instances, so changes made
     * through them affect this object.
     */
    private List<TaskInfo> newbie_task;
    private List<TaskInfo> everyday_task;

    public ADInfo getBanner() {
        return banner;
    }

    public void setBanner(ADInfo banner) {
        this.banner = banner;
    }

    public List<TaskInfo> getNewbie_task() {
        return newbie_task;
    }

    public void setNewbie_task(List<TaskInfo> newbie_task) {
        this.newbie_task = newbie_task;
    }

    public List<TaskInfo> getEveryday_task() {
        return everyday_task;
    }

    public void setEveryday_task(List<TaskInfo> everyday_task) {
        this.everyday_task = everyday_task;
    }

    /**
     * One task row: display strings for the title, limit, reward, button and description, colors
     * as strings, a click link, a status, a type code and a class code.
     */
    public static class TaskInfo extends Bean{
        private String title;//标题，如：发布视频作品
        private String limit;//频次限制，如：每天可领取
        /**
         * The colors are Strings, so turning them into color values is left to the caller.
         */
        private String title_color;//左标题颜色，如：0x000000
        private String reward_desc;//积分(如:+2000）
        private String reward_desc_color;//右边标题颜色，如：0x000000
        /**
         * Status is kept as text; this class lists no allowed values.
         */
        private String status;//任务状态
        private String button_text;//按钮显示文字
        private String link;//标题点击跳转路径
        private String task_desc;//下方说明文字
        private int taskType;//100：新手任务 200：日常任务
        /**
         * An int with no documented values; it defaults to 0 and is set independently of taskType.
         */
        private int task_class;

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }

        public String getReward_desc_color() {
            return reward_desc_color;
        }

        public void setReward_desc_color(String reward_desc_color) {
            this.reward_desc_color = reward_desc_color;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTask_desc() {
            return task_desc;
        }

        public void setTask_desc(String task_desc) {
            this.task_desc = task_desc;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public int getTask_class() {
            return task_class;
        }

        public void setTask_class(int task_class) {
            this.task_class = task_class;
        }
    }

    /**
     * Banner data: a link, an image and a title.
     */
    public static class ADInfo extends Bean{
        private String link;
        private String image;
        private String adTitle;//广告栏标题：如：邀请好友

        public String getAdTitle() {
            return adTitle;
        }

        public void setAdTitle(String adTitle) {
            this.adTitle = adTitle;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
