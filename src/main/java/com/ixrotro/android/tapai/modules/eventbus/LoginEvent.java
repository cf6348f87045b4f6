package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 登录结果
 */
public class LoginEvent {
    public boolean success;
    /** 是否把登录结果（token）通知给网页 */
    public boolean notifyWeb;
    public String token;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public LoginEvent(boolean success, boolean notifyWeb, String token) {
        this.success = success;
        this.notifyWeb = notifyWeb;
        this.token = token;
    }
}
