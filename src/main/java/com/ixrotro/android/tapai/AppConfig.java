package com.ixrotro.android.tapai;

/**
 * AppConfig
 * 全局配置
 */
public class AppConfig {

    // 是否为测试模式
    public static boolean debugMode;

    public static boolean debugFlag = debugMode;

    public static String envSuffix = debugMode ? "=default" : "=production";

    public static String analyticsUrl = "https://access.log.analytics.example/sa?project" + envSuffix;
}
