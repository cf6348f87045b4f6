package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixrotro.android.tapai.TapaiApplication;

/**
 * 常用 Intent
 */
public class IntentsUtils {

    /**
     * 本应用的系统设置页
     */
    public static Intent getSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", TapaiApplication.getInstance().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getAppLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * 启动 intent（为 null 时提示未安装）
     */
    public static void startIntent(Context context, Intent intent) {
        if (intent == null) {
            ToastUtil.show("未安装该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
