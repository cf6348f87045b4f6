package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 退出登录
 */
public class LogoutEvent {
}
