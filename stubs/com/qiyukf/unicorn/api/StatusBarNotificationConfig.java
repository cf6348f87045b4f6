/*
 * Stand-in for Qiyu's StatusBarNotificationConfig (not served by any registry).
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    public Class notificationEntrance;
    public int notificationSmallIconId;
}
