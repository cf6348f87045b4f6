/*
 * Keeps the SDK's AdConfig in a process-wide singleton. On init it fills the shared HTTP client's
 * common parameters with app, device, OS and host-app version values. The URL getters choose hosts
 * by the config's test mode, so init must run first; before that config is null and they throw
 * NullPointerException.
 */
package ad.sdk;

import ad.http.CommonParams;
import ad.util.AppUtils;
import ad.util.DeviceUtils;
import ad.util.HttpClient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.lordara.adsdk.AdConfig;

public class AdSdkConfig {

    private AdConfig config;

    private AdSdkConfig() {
    }

    public static AdSdkConfig getInstance() {
        return ConfigHolder.getInstance();
    }

    public void init(Context context, AdConfig config) {
        this.config = config;
        CommonParams commonParams = HttpClient.getInstance();
        commonParams.put("appId", config.getAppId());
        commonParams.put("deviceId", DeviceUtils.getDeviceId(context));
        commonParams.put("appVersion", "1.3.7(36)");
        commonParams.put("osType", "android");
        commonParams.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        PackageInfo pi = AppUtils.getPackageInfo(context);
        // hostVersion is left out when package info can't be read; versionName 2.1 with
        // versionCode 15 gives "2.1(15)".
        if (pi != null) {
            commonParams.put("hostVersion", pi.versionName + "(" + pi.versionCode + ")");
        }
        commonParams.setEnabled(false);
    }

    public String getCdnUrl() {
        if (config.isTestMode()) {
            return "http://api-qa.adservice.example";
        } else {
            return "https://cdn.adservice.example";
        }
    }

    public String getApiUrl() {
        if (config.isTestMode()) {
            return "http://api-qa.adservice.example";
        } else {
            return "https://api.adservice.example";
        }
    }

    /**
     * Holder idiom: the single instance is built when ConfigHolder is first loaded, which is the
     * first getInstance call.
     */
    private static class ConfigHolder {
        private static AdSdkConfig instance = new AdSdkConfig();

        private static AdSdkConfig getInstance() {
            return instance;
        }
    }
}
