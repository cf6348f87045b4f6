package com.ixrotro.android.tapai;

/**
 * AppConfig
 * 全局配置
 */
public class AppConfig {

    // 是否为测试模式
    public static boolean debugMode;

    // 以下取值随 debugMode 在读取时得出
    public static boolean debugFlag() {
        return debugMode;
    }

    public static String envSuffix() {
        return debugMode ? "=default" : "=production";
    }

    public static String analyticsUrl() {
        return "https://access.log.analytics.example/sa?project" + envSuffix();
    }
}
