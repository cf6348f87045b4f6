package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 解锁卡结果
 */
public class UnlockCardResultEvent {
    private final int code;
    private final int unlockState;

    public UnlockCardResultEvent(int code, int unlockState) {
        this.code = code;
        this.unlockState = unlockState;
    }

    public int getCode() {
        return code;
    }
}
