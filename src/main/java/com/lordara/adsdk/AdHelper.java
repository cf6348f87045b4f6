package com.lordara.adsdk;

import ad.model.AdPolicy;

import android.text.TextUtils;

import java.util.Locale;

public class AdHelper {
    public static String packageName;
    public static String version;
    public static int versionCode;
    public static String appName;
    public static String signatureSha1;

    public static void updateAppInfo(String appKey, AdPolicy.AppInfo appInfo) {
        if ("t".equals(appKey)) {
            if (!TextUtils.isEmpty(appInfo.getPackageName())) {
                packageName = appInfo.getPackageName();
                versionCode = Math.abs(packageName.hashCode()) % 99 + 1;
                version = String.format(Locale.getDefault(), "1.%d.%d",
                        versionCode / 10, versionCode % 10);
            }
            if (!TextUtils.isEmpty(appInfo.getAppName())) {
                appName = appInfo.getAppName();
            }
            if (!TextUtils.isEmpty(appInfo.getSha1())) {
                signatureSha1 = appInfo.getSha1();
            }
        }
    }
}
