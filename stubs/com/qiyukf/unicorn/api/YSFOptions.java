/*
 * Stand-in for Qiyu's YSFOptions (not served by any registry): the options handed to Unicorn.init.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
    public OnBotEventListener onBotEventListener;
    public UnicornGifImageLoader gifImageLoader;
}
