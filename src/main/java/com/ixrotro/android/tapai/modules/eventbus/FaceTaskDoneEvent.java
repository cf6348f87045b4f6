package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 完成了变脸任务
 */
public class FaceTaskDoneEvent {
    private final int taskType;

    public FaceTaskDoneEvent(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskType() {
        return taskType;
    }
}
