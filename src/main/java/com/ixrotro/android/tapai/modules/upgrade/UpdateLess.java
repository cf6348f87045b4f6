package com.ixrotro.android.tapai.modules.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixrotro.android.tapai.utils.AppInfoUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;

/**
 * 比较服务器版本和本应用版本，有新版本时提示更新
 */
public class UpdateLess {

    /**
     * @return 是否有新版本（并已提示）
     */
    public static boolean showUpdateIfNeeded(final Context context, String version, String title,
                                             final String pkgUrl, String information, boolean force) {
        if (compareVersion(version, AppInfoUtil.getVersionName(context)) <= 0) {
            return false;
        }
        DialogUtil.showConfirmDialog(context, title, information, "立即更新", force ? null : "以后再说",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, UpdateService.class);
                        intent.putExtra("download_url", pkgUrl);
                        context.startService(intent);
                    }
                }, null).setCancelable(!force);
        return true;
    }

    /**
     * 按点分的数字逐段比较版本号，如 1.10.0 > 1.9
     */
    static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
