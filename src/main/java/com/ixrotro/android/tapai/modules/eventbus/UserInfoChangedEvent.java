package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 用户信息变化
 */
public class UserInfoChangedEvent {
    /** 页面是否需要按新的用户信息刷新 */
    public boolean needRefresh;

    public UserInfoChangedEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
