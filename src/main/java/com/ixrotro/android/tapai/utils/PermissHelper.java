package com.ixrotro.android.tapai.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.ixrotro.android.tapai.TapaiApplication;

import java.io.File;

/**
 * 安装未知来源应用的权限与安装
 */
public class PermissHelper {

    public static boolean canInstallApk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || TapaiApplication.getInstance().getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 打开“允许安装未知应用”设置页，结果在 activity 的 onActivityResult(requestCode) 中
     */
    public static void requestInstallPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(apk)
                : FileProvider.getUriForFile(TapaiApplication.getInstance(), "com.ixrotro.android.tapai.fileProvider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        TapaiApplication.getInstance().startActivity(intent);
    }
}
