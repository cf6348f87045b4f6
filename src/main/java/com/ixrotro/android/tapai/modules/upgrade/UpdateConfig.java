package com.ixrotro.android.tapai.modules.upgrade;

/**
 * 下载更新的配置：下载目录（外部存储下的相对路径，空时用 包名/download）和通知图标（0时用应用图标）
 */
public class UpdateConfig {
    public static String downloadDirName;
    public static int iconResId;
}
