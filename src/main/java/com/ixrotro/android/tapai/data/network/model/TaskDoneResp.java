/*
 * Response for a finished task: an int code, a message, and a payload of gold amount and reward
 * text, plus a taskType string.
 */
package com.ixrotro.android.tapai.data.network.model;

public class TaskDoneResp {

    private int Code;
    private String Msg;
    private DataBean Data;
    /**
     * Unlike the capitalized fields, this one is protected and camel-cased, a separate property
     * with its own accessors.
     */
    protected String taskType;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Reads 0 when no value was set, the same as a reward of zero gold.
         */
        private int gold;
        private String reward_desc;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getReward_desc() {
            return reward_desc;
        }

        public void setReward_desc(String reward_desc) {
            this.reward_desc = reward_desc;
        }
    }
}
