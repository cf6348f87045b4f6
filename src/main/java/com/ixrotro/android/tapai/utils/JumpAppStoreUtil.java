package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转应用市场 / 其他应用
 */
public class JumpAppStoreUtil {

    public static void jumpToAppStore(Context context) {
        openUri(context, "market://details?id=" + context.getPackageName());
    }

    /**
     * 打开其他应用的页面（page 为该应用的 scheme 链接）
     */
    public static void openAppPage(Context context, String page) {
        openUri(context, page);
    }

    private static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("未找到可以打开的应用");
        }
    }
}
