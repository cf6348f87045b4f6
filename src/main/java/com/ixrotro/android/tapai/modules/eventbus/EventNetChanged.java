package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 网络连接状态变化
 */
public class EventNetChanged {
    public boolean connected;

    public EventNetChanged(boolean connected) {
        this.connected = connected;
    }
}
