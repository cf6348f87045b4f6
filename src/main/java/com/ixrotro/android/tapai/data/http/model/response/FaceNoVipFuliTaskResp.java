/*
 * Holds three int values, gold_bean, status and task_type_id, behind getter and setter pairs. The
 * fields are protected, so subclasses can read them directly, and all default to 0 when never set.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class FaceNoVipFuliTaskResp extends Bean {
    protected int gold_bean;
    protected int status;
    protected int task_type_id;

    public int getGold_bean() {
        return gold_bean;
    }

    public void setGold_bean(int gold_bean) {
        this.gold_bean = gold_bean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(int task_type_id) {
        this.task_type_id = task_type_id;
    }
}
